package com.pelbevan.core.react_modules.edition.enums;

import com.ensighten.Ensighten;

/**
 * Enum for specific page field names used on the javascript side.
 */
public enum PageField {

    pageIndex("pageIndex"),
    originalWidth("originalWidth"),
    originalHeight("originalHeight"),
    boxes("boxes");

    private final String fieldName;

    PageField(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Returns the exact field name the JavaScript side reads; keep each string unchanged.
     */
    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return fieldName;
    }
}
