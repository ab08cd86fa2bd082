/*
 * Search directions; FromDate sends the constant name as its direction attribute.
 */
package com.pelbevan.core.network.rest.enums;

public enum DirectionType{
	FORWARD, BACKWARD
}
