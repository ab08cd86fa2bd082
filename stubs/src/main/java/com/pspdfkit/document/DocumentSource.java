/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.document;

import android.net.Uri;

public class DocumentSource {
    private final Uri fileUri;

    public DocumentSource(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public Uri getFileUri() {
        return fileUri;
    }
}
