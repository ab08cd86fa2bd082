/*
 * Query for the editions of one edition definition, counted from a start date in one direction.
 * All four values are written as required attributes.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.enums.DirectionType;
import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class FindEditionsFromDate {

    /**
     * id of the epaper edition
     */
    @Attribute(name = "editionDefId")
    private long editionDefId;

    /**
     * start date of the search, yyyy-MM-dd
     */
    @Attribute(name = "startDate")
    private String startDate;

    /**
     * maximum number of editions to find
     */
    @Attribute(name = "maxHits")
    private int maxHits;

    /**
     * search direction from the given date, FORWARD or BACKWARD
     */
    @Attribute(name = "direction")
    private String direction;

    /**
     * AssertUtil checks the id and maxHits before any field is assigned. startDate is stored
     * without parsing, so keeping it in yyyy-MM-dd form is up to the caller. A null direction
     * throws NullPointerException at toString(), and then no object is built.
     */
    public FindEditionsFromDate(long editionDefId, String startDate, int maxHits, DirectionType direction) {
        AssertUtil.idType(editionDefId);
        AssertUtil.maxHitType(maxHits);
        this.editionDefId = editionDefId;
        this.startDate = startDate;
        this.maxHits = maxHits;
        this.direction = direction.toString();
    }
}
