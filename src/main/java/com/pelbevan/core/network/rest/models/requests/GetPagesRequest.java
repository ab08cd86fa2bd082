/*
 * Lists GetPages payloads inline under epaperRequest, one element per edition. Each entry has
 * already passed the id check in its constructor.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.GetPages;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetPagesRequest extends BaseEpaperRequest {

    @ElementList(inline = true)
    private List<GetPages> getPages;

    public void setGetPages(List<GetPages> getPages) {
        Ensighten.evaluateEvent(this, "setGetPages", new Object[]{getPages});
        this.getPages = getPages;
    }
}
