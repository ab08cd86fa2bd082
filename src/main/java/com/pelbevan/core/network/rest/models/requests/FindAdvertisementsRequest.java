/*
 * Request envelope with the root element epaperRequest that lists FindAdvertisements payloads
 * inline, next to the base fields. The list is required, so set it before serializing.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.FindAdvertisements;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class FindAdvertisementsRequest extends BaseEpaperRequest {

    @ElementList(inline = true)
    private List<FindAdvertisements> findAdvertisements;

    public void setFindAdvertisements(List<FindAdvertisements> findAdvertisements) {
        Ensighten.evaluateEvent(this, "setFindAdvertisements", new Object[]{findAdvertisements});
        this.findAdvertisements = findAdvertisements;
    }
}
