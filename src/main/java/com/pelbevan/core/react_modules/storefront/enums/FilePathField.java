/*
 * Keys for the file-path map nested inside an edition map; toString returns the key text, which
 * equals each constant's name, and the mock service fills the page, article and stream-view
 * entries.
 */
package com.pelbevan.core.react_modules.storefront.enums;

import com.ensighten.Ensighten;

public enum FilePathField {
    pagePaths("pagePaths"),
    articlePaths("articlePaths"),
    streamViewPath("streamViewPath"),
    articlesMetadataPath("articlesMetadataPath"),
    editionsMetadataPath("editionsMetadataPath"),
    pagesMetadataPath("pagesMetadataPath"),
    publicationsMetadataPath("publicationsMetadataPath");

    private final String fieldName;

    FilePathField(String text) {
        this.fieldName = text;
    }

    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return this.fieldName;
    }
}
