/*
 * Sends the device screen's width, height and dpi as three required integer attributes, all set
 * once in the constructor.
 */
package com.pelbevan.core.network.rest.models;

import org.simpleframework.xml.Attribute;

public class ScreenInfo {

    @Attribute(name = "width")
    private int width;

    @Attribute(name = "height")
    private int height;

    @Attribute(name = "dpi")
    private int dpi;

    public ScreenInfo(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }
}
