package com.pelbevan.core.react_modules.edition.enums;

import com.ensighten.Ensighten;

/**
 * Enum for specific article field names used on the javascript side.
 */
public enum ArticleField {

    id("id"),
    path("path");

    private final String fieldName;

    ArticleField(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Returns the JavaScript key; changing the string renames the field seen there.
     */
    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return fieldName;
    }
}
