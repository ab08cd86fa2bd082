/*
 * Envelope that writes each GetPageDoc entry as an empty element directly under epaperRequest. The
 * list is required, so set it before serializing.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.GetPageDoc;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetPageDocRequest extends BaseEpaperRequest {

    @ElementList(inline = true)
    private List<GetPageDoc> getPageDocs;

    public void setGetPageDocs(List<GetPageDoc> getPageDocs) {
        Ensighten.evaluateEvent(this, "setGetPageDocs", new Object[]{getPageDocs});
        this.getPageDocs = getPageDocs;
    }
}
