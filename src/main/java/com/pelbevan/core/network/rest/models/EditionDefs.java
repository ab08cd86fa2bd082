/*
 * Collects the editionDef elements of a response. They are read inline, with no wrapper element,
 * into a list that starts empty, so a response without entries gives an empty list instead of
 * null.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class EditionDefs {

    @ElementList(inline = true, entry = "editionDef", required = false)
    private List<EditionDef> editionDefs = new ArrayList<>();

    public List<EditionDef> getEditionDefs() {
        Ensighten.evaluateEvent(this, "getEditionDefs", null);
        return editionDefs;
    }
}
