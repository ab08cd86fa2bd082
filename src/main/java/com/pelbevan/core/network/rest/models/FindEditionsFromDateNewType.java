/*
 * A FindEditions request whose FromDate entries are written inline as direct child elements; the
 * same list also goes to the superclass constructor.
 */
package com.pelbevan.core.network.rest.models;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class FindEditionsFromDateNewType extends FindEditions {

    @ElementList(inline=true)
    private List<FromDate> fromDates;

    public FindEditionsFromDateNewType(List<FromDate> fromDates) {
        super(fromDates);
        this.fromDates = fromDates;
    }
}
