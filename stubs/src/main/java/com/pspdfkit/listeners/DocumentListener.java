/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.listeners;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.PdfDocument;

public interface DocumentListener {
    void onDocumentLoaded(PdfDocument document);

    /** pagePosition is in PDF points of that page; returning true consumes the click. */
    boolean onPageClick(PdfDocument document, int pageIndex, MotionEvent event, PointF pagePosition, Annotation clickedAnnotation);

    void onDocumentZoomed(PdfDocument document, int pageIndex, float scaleFactor);
}
