/*
 * Authenticated edition search: the envelope with authentication plus one findEditions child. The
 * concrete FindEditions subclass passed to the setter decides which query list is written inside
 * that child.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.FindEditions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class FindEditionsAuthRequest extends AuthEpaperRequest {

    /**
     * One of FindEditionsFromDateNewType, FindEditionsByEditionVolumeType or
     * FindEditionsByStartDateAndEndDateType.
     */
    @Element(name = "findEditions")
    private FindEditions findEditions;

    public void setFindEditions(FindEditions findEditions) {
        Ensighten.evaluateEvent(this, "setFindEditions", new Object[]{findEditions});
        this.findEditions = findEditions;
    }
}
