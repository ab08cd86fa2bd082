/*
 * Read-only search hit parsed by Simple XML, which ignores unknown attributes. The ids, pageNumber
 * and articleId are required, so a hit missing any of them is rejected on read. publicationDate
 * and title may be missing, and then they are null. Each getter calls Ensighten.evaluateEvent with
 * its own name before returning the field.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One article that matched a search. Its id asks for the entity with getSearchResultEntities.
 */
@Root(strict = false)
public class SearchResult {

    @Attribute(name = "id")
    private long id;

    @Attribute(name = "editionId")
    private long editionId;

    @Attribute(name = "editionDefId")
    private long editionDefId;

    /**
     * publicationDate is kept as a raw string; nothing in this class parses it.
     */
    @Attribute(name = "publicationDate", required = false)
    private String publicationDate;

    @Attribute(name = "pageNumber")
    private int pageNumber;

    @Attribute(name = "articleId")
    private long articleId;

    @Attribute(name = "title", required = false)
    private String title;

    public long getId() {
        Ensighten.evaluateEvent(this, "getId", null);
        return id;
    }

    public long getEditionId() {
        Ensighten.evaluateEvent(this, "getEditionId", null);
        return editionId;
    }

    public long getEditionDefId() {
        Ensighten.evaluateEvent(this, "getEditionDefId", null);
        return editionDefId;
    }

    public String getPublicationDate() {
        Ensighten.evaluateEvent(this, "getPublicationDate", null);
        return publicationDate;
    }

    public int getPageNumber() {
        Ensighten.evaluateEvent(this, "getPageNumber", null);
        return pageNumber;
    }

    public long getArticleId() {
        Ensighten.evaluateEvent(this, "getArticleId", null);
        return articleId;
    }

    /**
     * title is optional, so callers must be ready for null.
     */
    public String getTitle() {
        Ensighten.evaluateEvent(this, "getTitle", null);
        return title;
    }
}
