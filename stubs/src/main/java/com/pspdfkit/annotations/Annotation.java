/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.annotations;

/** The stand-in's pages carry no annotations; a click passes none. */
public abstract class Annotation {
}
