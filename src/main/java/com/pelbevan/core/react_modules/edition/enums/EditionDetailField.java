package com.pelbevan.core.react_modules.edition.enums;

import com.ensighten.Ensighten;

/**
 * Enum for specific edition detail field names used on the javascript side.
 */
public enum EditionDetailField {

    id("id"),
    editionDefId("editionDefId"),
    pages("pages"),
    articles("articles");

    private final String fieldName;

    EditionDetailField(String fieldName) {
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
