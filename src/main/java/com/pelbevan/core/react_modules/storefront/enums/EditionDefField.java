/*
 * Keys for the entries of a publication (edition definition) map; toString returns the key text,
 * which equals each constant's name, so maps built with these keys read the same either way.
 */
package com.pelbevan.core.react_modules.storefront.enums;

import com.ensighten.Ensighten;

public enum EditionDefField {
    id("id"),
    name("name"),
    image("image"),
    publicationInterval("publicationInterval"),
    virtualEdition("virtualEdition"),
    sort("sort"),
    highlighted("highlighted"),
    isSubscribed("isSubscribed"),
    lastUpdated("lastUpdated");

    private final String fieldName;

    EditionDefField(String text) {
        this.fieldName = text;
    }

    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return this.fieldName;
    }
}
