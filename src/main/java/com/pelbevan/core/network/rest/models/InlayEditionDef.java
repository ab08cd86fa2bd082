/*
 * Read-only supplement entry that Simple XML fills from a response element, skipping unknown
 * attributes. editionDefId and editionId are required, so an element without them is rejected on
 * read. name, publicationDate and type may be absent, and then they stay null. Each getter passes
 * its own name to Ensighten.evaluateEvent before returning the stored value.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A supplement of an edition: its edition definition and its own edition.
 */
@Root(strict = false)
public class InlayEditionDef {

    @Attribute(name = "editionDefId")
    private long editionDefId;

    @Attribute(name = "editionId")
    private long editionId;

    @Attribute(name = "name", required = false)
    private String name;

    @Attribute(name = "publicationDate", required = false)
    private String publicationDate;

    @Attribute(name = "type", required = false)
    private String type;

    public long getEditionDefId() {
        Ensighten.evaluateEvent(this, "getEditionDefId", null);
        return editionDefId;
    }

    public long getEditionId() {
        Ensighten.evaluateEvent(this, "getEditionId", null);
        return editionId;
    }

    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        return name;
    }

    public String getPublicationDate() {
        Ensighten.evaluateEvent(this, "getPublicationDate", null);
        return publicationDate;
    }

    public String getType() {
        Ensighten.evaluateEvent(this, "getType", null);
        return type;
    }
}
