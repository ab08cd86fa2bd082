/*
 * Holds a width and a height, both starting at zero and set separately. canRender is true only
 * once both are positive: after setWidth(800) alone it is still false, and setHeight(0) turns it
 * false again.
 */
package com.pelbevan.core.react_modules.pdf_view;

import com.ensighten.Ensighten;

/**
 * The last layout size of PdfView. Nothing is built until both sides are above zero.
 */
public class SizeConfiguration {
    private int width;
    private int height;

    public void setWidth(int width) {
        Ensighten.evaluateEvent(this, "setWidth", new Object[]{width});
        this.width = width;
    }

    public void setHeight(int height) {
        Ensighten.evaluateEvent(this, "setHeight", new Object[]{height});
        this.height = height;
    }

    public boolean canRender() {
        Ensighten.evaluateEvent(this, "canRender", null);
        return width > 0 && height > 0;
    }
}
