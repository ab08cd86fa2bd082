/*
 * Name/value pair written as the name and value attributes of one element.
 */
package com.pelbevan.core.network.rest.models;

import org.simpleframework.xml.Attribute;

public class AttributeElem {

    /**
     * Required, so every entry must have a name.
     */
    @Attribute(name = "name")
    private String name;

    /**
     * Not required: a user token or a configured credential may be missing.
     */
    @Attribute(name = "value", required = false)
    private String value;

    public AttributeElem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
