/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. Files are merged with Apache PDFBox. */
package com.pspdfkit.document.processor;

import com.pspdfkit.PSPDFKit;
import com.pspdfkit.document.DocumentSource;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

import java.io.File;
import java.io.IOException;

public class PdfProcessor {

    public static void processDocument(PdfProcessorTask task, File outputFile) throws IOException {
        PSPDFKit.checkInitialized();
        PDFMergerUtility merger = new PDFMergerUtility();
        for (DocumentSource source : task.document.getDocumentSources()) {
            // Sources are read by their URI paths as local files, unlike PSPDFKit, which also
            // takes content URIs.
            merger.addSource(new File(source.getFileUri().getPath()));
        }
        merger.setDestinationFileName(outputFile.getAbsolutePath());
        merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
    }
}
