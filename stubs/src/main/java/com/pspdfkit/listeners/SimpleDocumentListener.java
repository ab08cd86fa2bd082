/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.listeners;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.PdfDocument;

public class SimpleDocumentListener implements DocumentListener {
    @Override
    public void onDocumentLoaded(PdfDocument document) {
    }

    @Override
    public boolean onPageClick(PdfDocument document, int pageIndex, MotionEvent event, PointF pagePosition, Annotation clickedAnnotation) {
        return false;
    }

    @Override
    public void onDocumentZoomed(PdfDocument document, int pageIndex, float scaleFactor) {
    }
}
