/*
 * Collects the pageDoc entries placed directly under the response root. The list starts empty, so
 * missing entries give an empty list instead of null.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PageDocs {

    @ElementList(inline = true, entry = "pageDoc", required = false)
    private List<PageDoc> pageDocs = new ArrayList<>();

    public List<PageDoc> getPageDocs() {
        Ensighten.evaluateEvent(this, "getPageDocs", null);
        return pageDocs;
    }
}
