/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.configuration.page;

public enum PageLayoutMode {
    SINGLE,
    DOUBLE
}
