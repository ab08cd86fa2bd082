/*
 * Reads the searchResults list of an epaperResponse, one SearchResult per searchResult child.
 */
package com.pelbevan.core.network.rest.models.response;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.SearchResult;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse", strict = false)
public class SearchResultResponse extends EpaperResponse {

    @ElementList(name = "searchResults", entry = "searchResult", required = false)
    private List<SearchResult> searchResults = new ArrayList<>();

    /**
     * Returns the live list rather than a copy. It is non-null before parsing because the field
     * starts empty.
     */
    public List<SearchResult> getSearchResults() {
        Ensighten.evaluateEvent(this, "getSearchResults", null);
        return searchResults;
    }
}
