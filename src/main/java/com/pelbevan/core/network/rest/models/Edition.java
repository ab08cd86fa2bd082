/*
 * Read-only SimpleXML model of one edition from a response. Attributes hold the ids, page count,
 * dates and flags, and inline lists hold the inlay edition defs and store products. Every getter
 * first calls Ensighten.evaluateEvent with its own name and then returns the field. With no
 * setters or constructor here, the fields are only filled by the parser.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One issue of an edition definition. Dates are yyyy-MM-dd, updateTS is yyyy-MM-dd'T'HH:mm:ss.
 */
@Root(strict = false)
public class Edition {

    /**
     * editionId, editionDefId, pageCount and publicationDate are required, so a response missing
     * any of them fails to parse.
     */
    @Attribute(name = "editionId")
    private long editionId;

    @Attribute(name = "editionDefId")
    private long editionDefId;

    /**
     * EditionDownloadDataDelegate checks the number of matching page docs against this value.
     */
    @Attribute(name = "pageCount")
    private int pageCount;

    /**
     * Kept as text; no date parsing happens in this class.
     */
    @Attribute(name = "publicationDate")
    private String publicationDate;

    @Attribute(name = "validFrom", required = false)
    private String validFrom;

    @Attribute(name = "validTo", required = false)
    private String validTo;

    @Attribute(name = "editionVolume", required = false)
    private String editionVolume;

    /**
     * A primitive, so an absent editionNumber reads as 0, not null.
     */
    @Attribute(name = "editionNumber", required = false)
    private int editionNumber;

    @Attribute(name = "type", required = false)
    private String type;

    @Attribute(name = "socialAdText", required = false)
    private String socialAdText;

    /**
     * An absent subscribed attribute reads as false.
     */
    @Attribute(name = "subscribed", required = false)
    private boolean subscribed;

    @Attribute(name = "updateTS", required = false)
    private String updateTS;

    /**
     * Supplements that come with this edition; null when it has none.
     */
    @ElementList(inline = true, entry = "inlayEditionDef", required = false)
    private List<InlayEditionDef> inlayEditionDefs;

    /**
     * Like inlayEditionDefs, this list is null when the response has no store products.
     */
    @ElementList(inline = true, entry = "storeProduct", required = false)
    private List<StoreProduct> storeProducts;

    /**
     * EditionDownloadDataDelegate uses this to pick the edition out of a response and to build
     * file paths.
     */
    public long getEditionId() {
        Ensighten.evaluateEvent(this, "getEditionId", null);
        return editionId;
    }

    public long getEditionDefId() {
        Ensighten.evaluateEvent(this, "getEditionDefId", null);
        return editionDefId;
    }

    public int getPageCount() {
        Ensighten.evaluateEvent(this, "getPageCount", null);
        return pageCount;
    }

    public String getPublicationDate() {
        Ensighten.evaluateEvent(this, "getPublicationDate", null);
        return publicationDate;
    }

    public String getValidFrom() {
        Ensighten.evaluateEvent(this, "getValidFrom", null);
        return validFrom;
    }

    public String getValidTo() {
        Ensighten.evaluateEvent(this, "getValidTo", null);
        return validTo;
    }

    public String getEditionVolume() {
        Ensighten.evaluateEvent(this, "getEditionVolume", null);
        return editionVolume;
    }

    public int getEditionNumber() {
        Ensighten.evaluateEvent(this, "getEditionNumber", null);
        return editionNumber;
    }

    public String getType() {
        Ensighten.evaluateEvent(this, "getType", null);
        return type;
    }

    public String getSocialAdText() {
        Ensighten.evaluateEvent(this, "getSocialAdText", null);
        return socialAdText;
    }

    public boolean isSubscribed() {
        Ensighten.evaluateEvent(this, "isSubscribed", null);
        return subscribed;
    }

    public String getUpdateTS() {
        Ensighten.evaluateEvent(this, "getUpdateTS", null);
        return updateTS;
    }

    /**
     * Returns the parsed list itself, so changes a caller makes to it alter this edition.
     */
    public List<InlayEditionDef> getInlayEditionDefs() {
        Ensighten.evaluateEvent(this, "getInlayEditionDefs", null);
        return inlayEditionDefs;
    }

    public List<StoreProduct> getStoreProducts() {
        Ensighten.evaluateEvent(this, "getStoreProducts", null);
        return storeProducts;
    }
}
