package com.pelbevan.core.react_modules.edition.enums;

import com.ensighten.Ensighten;

/**
 * Enum for specific box field names used on the javascript side.
 */
public enum BoxField {

    x("x"),
    y("y"),
    articleId("articleId"),
    width("width"),
    height("height"),
    type("type");

    private final String fieldName;

    BoxField(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * The key comes from toString, so renaming a constant alone leaves the JavaScript field
     * unchanged.
     */
    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return fieldName;
    }
}
