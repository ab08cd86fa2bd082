/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. Files are read with Apache PDFBox. */
package com.pspdfkit.document;

import android.content.Context;

import com.pspdfkit.PSPDFKit;
import com.pspdfkit.utils.Size;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

public class PdfDocumentLoader {

    public static PdfDocument openDocuments(Context context, List<DocumentSource> sources) throws IOException {
        PSPDFKit.checkInitialized();
        List<Size> pageSizes = new ArrayList<>();
        for (DocumentSource source : sources) {
            // Only the URI's path is opened as a local file, so a content URI does not open here,
            // unlike PSPDFKit, which opens content URIs too.
            try (PDDocument document = PDDocument.load(new File(source.getFileUri().getPath()))) {
                for (PDPage page : document.getPages()) {
                    PDRectangle box = page.getCropBox();
                    boolean turned = page.getRotation() % 180 != 0;
                    pageSizes.add(turned ? new Size(box.getHeight(), box.getWidth()) : new Size(box.getWidth(), box.getHeight()));
                }
            }
        }
        return new PdfDocument(new ArrayList<>(sources), pageSizes);
    }

    public static Single<PdfDocument> openDocumentsAsync(Context context, List<DocumentSource> sources) {
        return Single.fromCallable(() -> openDocuments(context, sources));
    }
}
