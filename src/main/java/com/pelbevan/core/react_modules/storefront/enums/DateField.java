/*
 * Keys of a date map's day, month and year entries; toString yields the key text, which equals
 * each constant's name.
 */
package com.pelbevan.core.react_modules.storefront.enums;

import com.ensighten.Ensighten;

public enum  DateField {
    day("day"),
    month("month"),
    year("year");

    private final String fieldName;

    DateField(String text) {
        this.fieldName = text;
    }

    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return this.fieldName;
    }
}
