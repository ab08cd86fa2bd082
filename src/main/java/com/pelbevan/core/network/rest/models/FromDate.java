package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.enums.DirectionType;
import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class FromDate {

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
     * search direction from the given date, FORWARD or BACKWARD
     */
    @Attribute(name = "direction")
    private String direction;

    /**
     * to set maximum number of hits for this request
     * default is 1000
     */
    @Attribute(name = "maxHits")
    private int maxHits = 1000;

    /**
     * direction is stored as the constant name, FORWARD or BACKWARD; a null direction throws
     * NullPointerException here, after the id check has passed.
     */
    public FromDate(long editionDefId, String startDate, DirectionType direction) {
        AssertUtil.idType( editionDefId);
        this.editionDefId = editionDefId;
        this.startDate = startDate;
        this.direction = direction.toString();
    }

    /**
     * The id and direction are handled before maxHits is checked and replaces the 1000 default.
     */
    public FromDate(long editionDefId, String startDate, DirectionType direction, int maxHits) {
        this(editionDefId, startDate, direction);
        AssertUtil.maxHitType( maxHits);
        this.maxHits = maxHits;
    }
}
