/*
 * Read-only file entry parsed by Simple XML, which turns the key attribute straight into a
 * PageDocUrlKey constant and skips unknown attributes. Getters report their name to
 * Ensighten.evaluateEvent before returning the field.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.enums.PageDocUrlKey;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One file of a page. docType is a FileType value (pdf, png, zip ...); width and height are
 * given for images and documents.
 */
@Root(strict = false)
public class PageDocURL {

    /**
     * Key text that matches no PageDocUrlKey constant makes reading fail, because converting text
     * to an enum has no fallback value.
     */
    @Attribute(name = "key")
    private PageDocUrlKey key;

    @Attribute(name = "url")
    private String url;

    @Attribute(name = "docType")
    private String docType;

    /**
     * When width or height is absent, the field stays 0, so 0 means "no size given" rather than a
     * real dimension.
     */
    @Attribute(name = "width", required = false)
    private int width;

    @Attribute(name = "height", required = false)
    private int height;

    public PageDocUrlKey getKey() {
        Ensighten.evaluateEvent(this, "getKey", null);
        return key;
    }

    public String getUrl() {
        Ensighten.evaluateEvent(this, "getUrl", null);
        return url;
    }

    public String getDocType() {
        Ensighten.evaluateEvent(this, "getDocType", null);
        return docType;
    }

    public int getWidth() {
        Ensighten.evaluateEvent(this, "getWidth", null);
        return width;
    }

    public int getHeight() {
        Ensighten.evaluateEvent(this, "getHeight", null);
        return height;
    }
}
