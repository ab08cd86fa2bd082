/*
 * Pairs a page's pageMeta element with its pageDocUrl entries, which are read inline. The url list
 * starts empty, so a page that has no entries gives an empty list rather than null.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One page of an edition: its metadata and the files it comes in, one url per PageDocUrlKey.
 */
@Root(strict = false)
public class PageDoc {

    @Element(name = "pageMeta")
    private PageMeta pageMeta;

    @ElementList(inline = true, entry = "pageDocUrl", required = false)
    private List<PageDocURL> pageDocUrls = new ArrayList<>();

    /**
     * pageMeta is required, so a pageDoc element without it is rejected on read, and a parsed page
     * always has it set.
     */
    public PageMeta getPageMeta() {
        Ensighten.evaluateEvent(this, "getPageMeta", null);
        return pageMeta;
    }

    public List<PageDocURL> getPageDocUrls() {
        Ensighten.evaluateEvent(this, "getPageDocUrls", null);
        return pageDocUrls;
    }
}
