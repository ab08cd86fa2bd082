/*
 * Has no attributes or children; its presence in a list is all it contributes.
 */
package com.pelbevan.core.network.rest.models;

import org.simpleframework.xml.Root;

@Root
public class GetFirstPage {
}
