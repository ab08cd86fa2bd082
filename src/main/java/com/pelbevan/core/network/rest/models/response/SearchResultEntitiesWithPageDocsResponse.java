/*
 * Reads a searchResultEntities list and an optional pageDocs element from an epaperResponse. Each
 * searchResultEntity child becomes one SearchResultEntity, and non-strict parsing ignores any
 * other children.
 */
package com.pelbevan.core.network.rest.models.response;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.PageDocs;
import com.pelbevan.core.network.rest.models.SearchResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The asked search result entities with the page docs of the pages they are on.
 */
@Root(name = "epaperResponse", strict = false)
public class SearchResultEntitiesWithPageDocsResponse extends EpaperResponse {

    /**
     * Starts as an empty list rather than null, so a getter call on an object built without
     * parsing returns an empty list.
     */
    @ElementList(name = "searchResultEntities", entry = "searchResultEntity", required = false)
    private List<SearchResultEntity> searchResultEntities = new ArrayList<>();

    @Element(name = "pageDocs", required = false)
    private PageDocs pageDocs;

    /**
     * Hands back the field itself, so changes made by the caller alter this response.
     */
    public List<SearchResultEntity> getSearchResultEntities() {
        Ensighten.evaluateEvent(this, "getSearchResultEntities", null);
        return searchResultEntities;
    }

    public PageDocs getPageDocs() {
        Ensighten.evaluateEvent(this, "getPageDocs", null);
        return pageDocs;
    }
}
