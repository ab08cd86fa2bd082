/*
 * Page types; PageMeta's type attribute is parsed into one of these.
 */
package com.pelbevan.core.network.rest.enums;

public enum TypeDefType {
	EPAPER, DUMMY_PAGE
}
