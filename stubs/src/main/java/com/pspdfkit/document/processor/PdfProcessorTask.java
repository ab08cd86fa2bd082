/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.document.processor;

import com.pspdfkit.document.PdfDocument;

/** Writes a document out as it is: all its pages, in order. */
public class PdfProcessorTask {
    final PdfDocument document;

    private PdfProcessorTask(PdfDocument document) {
        this.document = document;
    }

    public static PdfProcessorTask fromDocument(PdfDocument document) {
        return new PdfProcessorTask(document);
    }
}
