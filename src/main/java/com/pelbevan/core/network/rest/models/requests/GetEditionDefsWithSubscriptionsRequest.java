/*
 * Reuses the GetEditionDefs payload but writes it under the element name
 * getEditionDefsWithSubscriptions. It also inherits the required authentication element from
 * AuthEpaperRequest.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.GetEditionDefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetEditionDefsWithSubscriptionsRequest extends AuthEpaperRequest {

    @Element(name = "getEditionDefsWithSubscriptions")
    private GetEditionDefs getEditionDefs;

    public void setGetEditionDefs(GetEditionDefs getEditionDefs) {
        Ensighten.evaluateEvent(this, "setGetEditionDefs", new Object[]{getEditionDefs});
        this.getEditionDefs = getEditionDefs;
    }
}
