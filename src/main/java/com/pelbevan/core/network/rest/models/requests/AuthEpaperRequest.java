/*
 * Adds a required authentication element to the request envelope. Requests that must carry the
 * user's authentication extend this class instead of BaseEpaperRequest.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.Authentication;

import org.simpleframework.xml.Element;

/**
 * A request that also carries the user's authentication.
 */
public abstract class AuthEpaperRequest extends BaseEpaperRequest {

    @Element(name = "authentication")
    private Authentication authentication;

    /**
     * Because the element is required, call this before the request is serialized.
     */
    public void setAuthentication(Authentication authentication) {
        Ensighten.evaluateEvent(this, "setAuthentication", new Object[]{authentication});
        this.authentication = authentication;
    }
}
