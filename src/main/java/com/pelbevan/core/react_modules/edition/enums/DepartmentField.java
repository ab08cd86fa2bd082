package com.pelbevan.core.react_modules.edition.enums;

import com.ensighten.Ensighten;

/**
 * Enum for specific department field names used on the javascript side.
 */
public enum DepartmentField {

    department("department"),
    pages("pages");

    private final String fieldName;

    DepartmentField(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Only this string is sent as the key; it equals the constant name but need not.
     */
    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return fieldName;
    }
}
