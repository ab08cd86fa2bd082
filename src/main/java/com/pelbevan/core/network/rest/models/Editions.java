/*
 * Gathers edition elements that sit directly under the response root into a list that starts
 * empty, so getEditions returns an empty list, not null, when none arrive.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Editions {

    @ElementList(inline = true, entry = "edition", required = false)
    private List<Edition> editions = new ArrayList<>();

    public List<Edition> getEditions() {
        Ensighten.evaluateEvent(this, "getEditions", null);
        return editions;
    }
}
