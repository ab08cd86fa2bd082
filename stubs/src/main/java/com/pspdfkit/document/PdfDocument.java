/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.document;

import com.pspdfkit.utils.Size;

import java.util.List;

/** The pages of one or more PDF files, opened as one document in the order of their sources. */
public class PdfDocument {
    private final List<DocumentSource> documentSources;
    private final List<Size> pageSizes;

    PdfDocument(List<DocumentSource> documentSources, List<Size> pageSizes) {
        this.documentSources = documentSources;
        this.pageSizes = pageSizes;
    }

    public List<DocumentSource> getDocumentSources() {
        return documentSources;
    }

    public int getPageCount() {
        return pageSizes.size();
    }

    public Size getPageSize(int pageIndex) {
        return pageSizes.get(pageIndex);
    }
}
