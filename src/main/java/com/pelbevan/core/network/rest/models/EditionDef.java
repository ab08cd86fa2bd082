/*
 * Holds one edition definition read from a server XML response by Simple XML, which ignores
 * unknown attributes because the root is not strict. When an attribute marked required=false is
 * missing, the primitive fields keep their defaults (0 or false) and the String and Long fields
 * stay null. Every getter passes its own name to Ensighten.evaluateEvent and then returns the
 * field unchanged.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One edition definition (a newspaper or a supplement). subscribed tells whether the
 * authenticated user has a subscription to it.
 */
@Root(strict = false)
public class EditionDef {

    @Attribute(name = "id")
    private long id;

    /**
     * id of the edition definition this one belongs to, if any
     */
    @Attribute(name = "parentId", required = false)
    private Long parentId;

    @Attribute(name = "name")
    private String name;

    /**
     * A missing sort attribute leaves 0, which can't be told apart from a definition sent with
     * sort 0.
     */
    @Attribute(name = "sort", required = false)
    private int sort;

    @Attribute(name = "highlighted", required = false)
    private boolean highlighted;

    @Attribute(name = "trial", required = false)
    private boolean trial;

    @Attribute(name = "subscribed", required = false)
    private boolean subscribed;

    @Attribute(name = "virtual", required = false)
    private boolean virtual;

    /**
     * daily, weekly, monthly or yearly
     */
    @Attribute(name = "publicationInterval", required = false)
    private String publicationInterval;

    public long getId() {
        Ensighten.evaluateEvent(this, "getId", null);
        return id;
    }

    /**
     * Returns null rather than 0 when parentId was absent, because the field is a boxed Long;
     * unboxing it without a null check throws NullPointerException.
     */
    public Long getParentId() {
        Ensighten.evaluateEvent(this, "getParentId", null);
        return parentId;
    }

    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        return name;
    }

    public int getSort() {
        Ensighten.evaluateEvent(this, "getSort", null);
        return sort;
    }

    public boolean isHighlighted() {
        Ensighten.evaluateEvent(this, "isHighlighted", null);
        return highlighted;
    }

    public boolean isTrial() {
        Ensighten.evaluateEvent(this, "isTrial", null);
        return trial;
    }

    public boolean getSubscribed() {
        Ensighten.evaluateEvent(this, "getSubscribed", null);
        return subscribed;
    }

    public boolean isVirtual() {
        Ensighten.evaluateEvent(this, "isVirtual", null);
        return virtual;
    }

    public String getPublicationInterval() {
        Ensighten.evaluateEvent(this, "getPublicationInterval", null);
        return publicationInterval;
    }
}
