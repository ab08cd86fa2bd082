/*
 * Reads the userHasEpaperEntitlements flag from an epaperResponse, the same element that
 * SubscriptionRequest asks about.
 */
package com.pelbevan.core.network.rest.models.response;

import com.ensighten.Ensighten;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse", strict = false)
public class SubscriptionResponse extends EpaperResponse {

    /**
     * A primitive, so it starts false and the getter never yields null.
     */
    @Element(name = "userHasEpaperEntitlements", required = false)
    private boolean userHasEpaperEntitlements;

    public boolean hasEpaperEntitlements() {
        Ensighten.evaluateEvent(this, "hasEpaperEntitlements", null);
        return userHasEpaperEntitlements;
    }
}
