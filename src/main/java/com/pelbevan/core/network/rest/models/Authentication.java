/*
 * Authentication block with an optional authType attribute and a list of name/value attribute
 * entries.
 */
package com.pelbevan.core.network.rest.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Authentication {

    @Attribute(name = "authType", required = false)
    private String authType;

    /**
     * The list is inline, so each entry is written directly as an attribute element with no
     * wrapping list element.
     */
    @ElementList(inline = true, entry = "attribute")
    private List<AttributeElem> attributes;

    public Authentication(String authType, List<AttributeElem> attributes) {
        this.authType = authType;
        this.attributes = attributes;
    }
}
