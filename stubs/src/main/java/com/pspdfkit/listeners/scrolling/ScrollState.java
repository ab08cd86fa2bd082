/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.listeners.scrolling;

/** Type only: the stand-in reports no scroll state changes. */
public enum ScrollState {
}
