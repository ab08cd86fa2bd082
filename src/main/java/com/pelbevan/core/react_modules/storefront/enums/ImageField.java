/*
 * Keys of an image map; toString returns the key text, which equals the constant name except for
 * source, whose key is "src".
 */
package com.pelbevan.core.react_modules.storefront.enums;

import com.ensighten.Ensighten;

public enum  ImageField {
    source("src"),
    width("width"),
    height("height");

    private final String fieldName;

    ImageField(String text) {
        this.fieldName = text;
    }

    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return this.fieldName;
    }
}
