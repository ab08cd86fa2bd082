/*
 * Puts a Search model inside an epaperRequest root; setSearch must run before serialization
 * because the search element is required.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.Search;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class SearchRequest extends BaseEpaperRequest {

    @Element(name = "search")
    private Search search;

    public void setSearch(Search search) {
        Ensighten.evaluateEvent(this, "setSearch", new Object[]{search});
        this.search = search;
    }
}
