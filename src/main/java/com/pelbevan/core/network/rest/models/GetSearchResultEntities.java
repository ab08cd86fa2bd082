/*
 * Writes each requested id as its own searchResultId element directly under the payload, in list
 * order. The list is stored by plain assignment, not copied.
 */
package com.pelbevan.core.network.rest.models;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * The entities of search results, by the ids that a search answered.
 */
public class GetSearchResultEntities {

    @ElementList(inline = true, entry = "searchResultId")
    private List<Long> searchResultIds;

    public GetSearchResultEntities(List<Long> searchResultIds) {
        this.searchResultIds = searchResultIds;
    }
}
