/*
 * Sends GetFirstPage entries inline under epaperRequest without authentication. The list is stored
 * by reference, so entries added after the setter call still get written.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.GetFirstPage;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetFirstPageRequest extends BaseEpaperRequest {

    @ElementList(inline = true)
    private List<GetFirstPage> getFirstPages;

    public void setGetFirstPages(List<GetFirstPage> getFirstPages) {
        Ensighten.evaluateEvent(this, "setGetFirstPages", new Object[]{getFirstPages});
        this.getFirstPages = getFirstPages;
    }
}
