/*
 * Carries a SearchInEdition model as the searchInEdition child of an epaperRequest root. The
 * element is required, so set it before the request is serialized.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.SearchInEdition;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class SearchInEditionRequest extends BaseEpaperRequest {

    @Element(name = "searchInEdition")
    private SearchInEdition searchInEdition;

    public void setSearchInEdition(SearchInEdition searchInEdition) {
        Ensighten.evaluateEvent(this, "setSearchInEdition", new Object[]{searchInEdition});
        this.searchInEdition = searchInEdition;
    }
}
