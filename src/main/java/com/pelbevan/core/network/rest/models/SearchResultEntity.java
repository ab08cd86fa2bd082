/*
 * Read-only article entity parsed from a response. Its identifying numbers come from required
 * attributes, its title from an optional one, and its article text from the element's own text
 * content. Unknown attributes are ignored.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The article behind a search result, with its text.
 */
@Root(strict = false)
public class SearchResultEntity {

    @Attribute(name = "id")
    private long id;

    @Attribute(name = "editionId")
    private long editionId;

    @Attribute(name = "pageNumber")
    private int pageNumber;

    @Attribute(name = "articleId")
    private long articleId;

    @Attribute(name = "title", required = false)
    private String title;

    @Text(required = false)
    private String text;

    /**
     * Like the other getters here, this passes its name to Ensighten.evaluateEvent before
     * returning the field.
     */
    public long getId() {
        Ensighten.evaluateEvent(this, "getId", null);
        return id;
    }

    public long getEditionId() {
        Ensighten.evaluateEvent(this, "getEditionId", null);
        return editionId;
    }

    public int getPageNumber() {
        Ensighten.evaluateEvent(this, "getPageNumber", null);
        return pageNumber;
    }

    public long getArticleId() {
        Ensighten.evaluateEvent(this, "getArticleId", null);
        return articleId;
    }

    public String getTitle() {
        Ensighten.evaluateEvent(this, "getTitle", null);
        return title;
    }

    /**
     * Returns the element body exactly as it was read, or null when the body was absent.
     */
    public String getText() {
        Ensighten.evaluateEvent(this, "getText", null);
        return text;
    }
}
