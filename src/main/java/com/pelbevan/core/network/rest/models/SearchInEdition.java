/*
 * Full-text search limited to one edition. The edition id passes AssertUtil.idType before any
 * field is set, and the search text is stored unchanged.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class SearchInEdition {

    @Attribute(name = "editionId")
    private long editionId;

    @Attribute(name = "searchText")
    private String searchText;

    public SearchInEdition(long editionId, String searchText) {
        AssertUtil.idType(editionId);
        this.editionId = editionId;
        this.searchText = searchText;
    }
}
