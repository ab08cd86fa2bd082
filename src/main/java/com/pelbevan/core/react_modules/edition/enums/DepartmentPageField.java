package com.pelbevan.core.react_modules.edition.enums;

import com.ensighten.Ensighten;

/**
 * Enum for specific department page field names used on the javascript side.
 */
public enum DepartmentPageField {

    index("index"),
    preview("preview");

    private final String fieldName;

    DepartmentPageField(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Returns the JavaScript key; the string, not name(), must stay stable for callers.
     */
    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return fieldName;
    }
}
