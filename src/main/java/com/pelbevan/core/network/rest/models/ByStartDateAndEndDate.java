package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class ByStartDateAndEndDate {

    /**
     * id of the epaper edition
     */
    @Attribute(name = "editionDefId")
    private long editionDefId;

    /**
     * start date of the search
     */
    @Attribute(name = "startDate")
    private String startDate;

    /**
     * end date of the search
     */
    @Attribute(name = "endDate")
    private String endDate;

    /**
     * to set maximum number of hits for this request
     * default is 1000
     */
    @Attribute(name = "maxHits")
    private int maxHits = 1000;

    /**
     * Only the id is checked; the dates are stored as the given strings, with no format or order
     * check.
     */
    public ByStartDateAndEndDate(long editionDefId, String startDate, String endDate) {
        AssertUtil.idType( editionDefId);
        this.editionDefId = editionDefId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * The id check runs before the maxHits check; without this constructor maxHits stays 1000.
     */
    public ByStartDateAndEndDate(long editionDefId, String startDate, String endDate, int maxHits) {
        this(editionDefId, startDate, endDate);
        AssertUtil.maxHitType(maxHits);
        this.maxHits = maxHits;
    }

}
