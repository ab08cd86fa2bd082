/*
 * Two request modes, MANUAL and AUTO, with no attached values.
 */
package com.pelbevan.core.network.rest.enums;

public enum RequestModeType{
	MANUAL, AUTO
}
