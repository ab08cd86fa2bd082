/*
 * Accepts an epaperResponse root and lets Simple XML skip child elements it cannot match.
 */
package com.pelbevan.core.network.rest.models.response;

import org.simpleframework.xml.Root;

@Root(name = "epaperResponse", strict = false)
public class EditionDocsResponse extends EpaperResponse {
}
