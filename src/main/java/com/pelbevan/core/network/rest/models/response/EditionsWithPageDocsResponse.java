/*
 * Reads the optional editions and pageDocs children of an epaperResponse. Either getter can return
 * null when its element was absent, so callers must check both.
 */
package com.pelbevan.core.network.rest.models.response;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.Editions;
import com.pelbevan.core.network.rest.models.PageDocs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Editions with the page docs that were asked for: the first page of each edition, or every page
 * of one edition.
 */
@Root(name = "epaperResponse", strict = false)
public class EditionsWithPageDocsResponse extends EpaperResponse {

    @Element(name = "editions", required = false)
    private Editions editions;

    /**
     * Independent of editions: an answer may carry one, both or neither.
     */
    @Element(name = "pageDocs", required = false)
    private PageDocs pageDocs;

    public Editions getEditions() {
        Ensighten.evaluateEvent(this, "getEditions", null);
        return editions;
    }

    public PageDocs getPageDocs() {
        Ensighten.evaluateEvent(this, "getPageDocs", null);
        return pageDocs;
    }
}
