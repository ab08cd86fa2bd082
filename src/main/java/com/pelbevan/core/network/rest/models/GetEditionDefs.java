/*
 * Names the newspaper whose edition definitions are requested, as one required attribute.
 */
package com.pelbevan.core.network.rest.models;

import org.simpleframework.xml.Attribute;

public class GetEditionDefs {

    @Attribute(name = "newspaperName")
    private String newspaperName;

    public GetEditionDefs(String newspaperName) {
        this.newspaperName = newspaperName;
    }
}
