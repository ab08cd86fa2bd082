/*
 * Builds an epaperRequest whose only own child is an optional userHasEpaperEntitlements element,
 * switched on by calling the setter.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks whether the authenticated user has e-paper entitlements.
 */
@Root(name = "epaperRequest")
public class SubscriptionRequest extends AuthEpaperRequest {

    @Element(name = "userHasEpaperEntitlements", required = false)
    private String userHasEpaperEntitlements;

    /**
     * Simple XML writes only a non-null field, so until this runs the optional element is left out
     * of the request.
     */
    public void setUserHasEpaperEntitlements() {
        Ensighten.evaluateEvent(this, "setUserHasEpaperEntitlements", null);
        this.userHasEpaperEntitlements = "";
    }
}
