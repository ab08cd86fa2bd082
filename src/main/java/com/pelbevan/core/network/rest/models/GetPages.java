/*
 * Identifies one edition, by definition id and date, as two required attributes.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

/**
 * All pages of the edition of one edition definition on one date.
 */
public class GetPages {

    @Attribute(name = "editionDefId")
    private long editionDefId;

    /**
     * date of the edition, yyyy-MM-dd
     */
    @Attribute(name = "editionDate")
    private String editionDate;

    /**
     * The edition definition id goes through AssertUtil.idType before either field is set; the
     * date string is kept as given, without parsing.
     */
    public GetPages(long editionDefId, String editionDate) {
        AssertUtil.idType(editionDefId);
        this.editionDefId = editionDefId;
        this.editionDate = editionDate;
    }
}
