/*
 * Keys for the entries of an edition map; toString returns the key text, equal to each constant's
 * name, and the mock storefront service reads and writes its edition maps through these keys.
 */
package com.pelbevan.core.react_modules.storefront.enums;

import com.ensighten.Ensighten;

public enum  EditionField {
    id("id"),
    editionDefId("editionDefId"),
    date("date"),
    image("image"),
    downloadStatus("downloadStatus"),
    filePaths("filePaths"),
    downloadProgress("downloadProgress"),
    supplements("supplements"),
    isSupplement("isSupplement"),
    isMain("isMain"),
    isSubscribed("isSubscribed"),
    updateIsAvailable("updateIsAvailable");

    private final String text;

    EditionField(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return this.text;
    }
}
