/*
 * Writes ByStartDateAndEndDate queries inline as direct children of the findEditions element, and
 * passes the same list reference to the base class so that both fields share it.
 */
package com.pelbevan.core.network.rest.models;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class FindEditionsByStartDateAndEndDateType extends FindEditions {

    @ElementList(inline = true)
    private List<ByStartDateAndEndDate> byStartDateAndEndDates;

    public FindEditionsByStartDateAndEndDateType(List<ByStartDateAndEndDate> byStartDateAndEndDates) {
        super(byStartDateAndEndDates);
        this.byStartDateAndEndDates = byStartDateAndEndDates;
    }
}
