/*
 * Reads the editionDefs child of an epaperResponse and ignores the other children, because strict
 * is false.
 */
package com.pelbevan.core.network.rest.models.response;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.EditionDefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse", strict = false)
public class EditionDefsResponse extends EpaperResponse {

    @Element(name = "editionDefs", required = false)
    private EditionDefs editionDefs;

    /**
     * Null when the response had no editionDefs element, since the element is optional and the
     * field has no initial value.
     */
    public EditionDefs getEditionDefs() {
        Ensighten.evaluateEvent(this, "getEditionDefs", null);
        return editionDefs;
    }
}
