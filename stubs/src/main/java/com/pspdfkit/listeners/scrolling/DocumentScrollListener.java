/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.listeners.scrolling;

import com.pspdfkit.ui.PdfFragment;

public interface DocumentScrollListener {
    /** Offsets, ranges and extents of the visible area, in PDF points. */
    void onDocumentScrolled(PdfFragment fragment, int currX, int currY, int maxX, int maxY, int extendX, int extendY);

    void onScrollStateChanged(PdfFragment fragment, ScrollState state);
}
