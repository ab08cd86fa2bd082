/*
 * Lists GetEditionDoc payloads inline under the epaperRequest root. The entries carry no data, so
 * the number of elements is all they contribute.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.GetEditionDoc;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetEditionDocRequest extends BaseEpaperRequest {

    @ElementList(inline = true)
    private List<GetEditionDoc> getEditionDocs;

    public void setGetEditionDocs(List<GetEditionDoc> getEditionDocs) {
        Ensighten.evaluateEvent(this, "setGetEditionDocs", new Object[]{getEditionDocs});
        this.getEditionDocs = getEditionDocs;
    }
}
