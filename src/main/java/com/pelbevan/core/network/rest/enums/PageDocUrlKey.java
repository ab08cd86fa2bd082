/*
 * Fixed set of keys for page document URLs, with no attached values.
 */
package com.pelbevan.core.network.rest.enums;

public enum PageDocUrlKey{
	HIGHRES, LOWRES, PREVIEW, THUMBNAIL, DOUBLE_PAGE, PAGEZIP, COVER, PAGECOMZIP, PAGETRACZIP
}
