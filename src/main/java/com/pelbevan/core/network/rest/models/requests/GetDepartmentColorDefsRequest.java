/*
 * Envelope with exactly one getDepartmentColorDefs child, unlike the requests built on lists. The
 * payload's constructor has already checked its volume id, and the element is required, so set it
 * before serializing.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.GetDepartmentColorDefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetDepartmentColorDefsRequest extends BaseEpaperRequest {

    @Element(name = "getDepartmentColorDefs")
    private GetDepartmentColorDefs getDepartmentColorDefs;

    public void setGetDepartmentColorDefs(GetDepartmentColorDefs getDepartmentColorDefs) {
        Ensighten.evaluateEvent(this, "setGetDepartmentColorDefs", new Object[]{getDepartmentColorDefs});
        this.getDepartmentColorDefs = getDepartmentColorDefs;
    }
}
