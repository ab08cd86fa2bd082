/*
 * Holds the search text, sent as one required attribute with no trimming or checks.
 */
package com.pelbevan.core.network.rest.models;

import org.simpleframework.xml.Attribute;

/**
 * Searches the articles of all editions.
 */
public class Search {

    @Attribute(name = "searchText")
    private String searchText;

    public Search(String searchText) {
        this.searchText = searchText;
    }
}
