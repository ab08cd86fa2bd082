/*
 * Unauthenticated epaperRequest that carries FindEditionsFromDate queries inline, so each query
 * appears as its own element directly under the root. Each entry has already been checked by its
 * own constructor.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.FindEditionsFromDate;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class FindEditionsFromDateRequest extends BaseEpaperRequest {

    @ElementList(inline = true)
    private List<FindEditionsFromDate> findEditionsFromDate;

    public void setFindEditionsFromDate(List<FindEditionsFromDate> findEditionsFromDate) {
        Ensighten.evaluateEvent(this, "setFindEditionsFromDate", new Object[]{findEditionsFromDate});
        this.findEditionsFromDate = findEditionsFromDate;
    }
}
