/*
 * Single constant whose toString gives the key for the raw metadata text. Because the key lives in
 * fieldName, renaming the constant would leave the key unchanged.
 */
package com.pelbevan.core.react_modules.meta.enums;

import com.ensighten.Ensighten;

/**
 * toString returns the map key of the raw metadata JSON.
 */
public enum MetaJsonField {
    json("json");

    private final String fieldName;

    MetaJsonField(final String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return fieldName;
    }
}
