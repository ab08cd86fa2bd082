/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.configuration;

import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;

/** Pages show as plain views filling the document view, so only the layout mode changes what is shown. */
public class PdfConfiguration {
    private final PageLayoutMode layoutMode;

    private PdfConfiguration(PageLayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }

    public PageLayoutMode getLayoutMode() {
        return layoutMode;
    }

    public static class Builder {
        private PageLayoutMode layoutMode = PageLayoutMode.SINGLE;

        /**
         * The fit mode is dropped here, unlike PSPDFKit, where it scales pages to fit the screen
         * or its width.
         */
        public Builder fitMode(PageFitMode fitMode) {
            return this;
        }

        public Builder layoutMode(PageLayoutMode layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public Builder showGapBetweenPages(boolean showGapBetweenPages) {
            return this;
        }

        public PdfConfiguration build() {
            return new PdfConfiguration(layoutMode);
        }
    }
}
