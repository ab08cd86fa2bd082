/*
 * Plain envelope whose GetEditionDocs entries are written inline directly under epaperRequest. The
 * list is stored by reference, so later edits to it are still written.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.GetEditionDocs;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetEditionDocsRequest extends BaseEpaperRequest {

    @ElementList(inline = true)
    private List<GetEditionDocs> getEditionDocs;

    public void setGetEditionDocs(List<GetEditionDocs> getEditionDocs) {
        Ensighten.evaluateEvent(this, "setGetEditionDocs", new Object[]{getEditionDocs});
        this.getEditionDocs = getEditionDocs;
    }
}
