/*
 * Holds a GetSearchResultEntities model under an epaperRequest root for Simple XML. The element is
 * required and the field starts null, so the setter must run before the request is written.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.GetSearchResultEntities;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetSearchResultEntitiesRequest extends BaseEpaperRequest {

    @Element(name = "getSearchResultEntities")
    private GetSearchResultEntities getSearchResultEntities;

    public void setGetSearchResultEntities(GetSearchResultEntities getSearchResultEntities) {
        Ensighten.evaluateEvent(this, "setGetSearchResultEntities", new Object[]{getSearchResultEntities});
        this.getSearchResultEntities = getSearchResultEntities;
    }
}
