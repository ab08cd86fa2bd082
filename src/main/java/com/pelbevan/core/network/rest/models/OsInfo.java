/*
 * Describes the device operating system for a request: a required name attribute and an optional
 * version, which may be null.
 */
package com.pelbevan.core.network.rest.models;

import org.simpleframework.xml.Attribute;

public class OsInfo {

    @Attribute(name = "name")
    private String name;

    @Attribute(name = "version", required = false)
    private String version;

    public OsInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
