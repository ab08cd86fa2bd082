/*
 * Payload for an advertisement lookup, written as attributes of its own element. loadFromTime is
 * always required, while saleId and salesPoint are optional and may be passed as null.
 */
package com.pelbevan.core.network.rest.models;

import org.simpleframework.xml.Attribute;

public class FindAdvertisements {

    @Attribute(name = "loadFromTime")
    private long loadFromTime;

    @Attribute(name = "saleId", required = false)
    private String saleId;

    @Attribute(name = "salesPoint", required = false)
    private String salesPoint;

    public FindAdvertisements(long loadFromTime, String saleId, String salesPoint) {
        this.loadFromTime = loadFromTime;
        this.saleId = saleId;
        this.salesPoint = salesPoint;
    }
}
