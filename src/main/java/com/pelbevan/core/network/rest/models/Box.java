/*
 * Holds one rectangular region of a page, read by Simple XML from the attributes of a box element:
 * its type, box and article ids, and x, y, width and height as doubles. PageMeta keeps these in
 * its box list. Each getter and setter first passes its own name and any argument to
 * Ensighten.evaluateEvent, then returns or assigns the field with no checks.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * strict = false lets extra attributes or child elements in the XML be ignored, yet every
 * attribute declared here is required, so a box lacking, say, height fails to parse instead of
 * defaulting to 0.
 */
@Root(strict = false)
public class Box {

    /**
     * type of data in the box
     */
    @Attribute(name = "type")
    private String type;

    /**
     * unique id of the box
     */
    @Attribute(name = "boxId")
    private long boxId;

    /**
     * unique id of the article in the page
     */
    @Attribute(name = "articleId")
    private long articleId;

    /**
     * x point of the box in page
     */
    @Attribute(name = "x")
    private double x;

    /**
     * y point of the box in page
     */
    @Attribute(name = "y")
    private double y;

    /**
     * width of the box
     */
    @Attribute(name = "width")
    private double width;

    /**
     * height of the box
     */
    @Attribute(name = "height")
    private double height;

    public String getType() {
        Ensighten.evaluateEvent(this, "getType", null);
        return type;
    }

    public long getBoxId() {
        Ensighten.evaluateEvent(this, "getBoxId", null);
        return boxId;
    }

    public void setBoxId(long boxId) {
        // new Long boxes the primitive id so it can sit in the Object[] passed to Ensighten.
        Ensighten.evaluateEvent(this, "setBoxId", new Object[]{new Long(boxId)});
        this.boxId = boxId;
    }

    public long getArticleId() {
        Ensighten.evaluateEvent(this, "getArticleId", null);
        return articleId;
    }

    public void setArticleId(long articleId) {
        Ensighten.evaluateEvent(this, "setArticleId", new Object[]{new Long(articleId)});
        this.articleId = articleId;
    }

    public double getX() {
        Ensighten.evaluateEvent(this, "getX", null);
        return x;
    }

    public double getY() {
        Ensighten.evaluateEvent(this, "getY", null);
        return y;
    }

    public double getWidth() {
        Ensighten.evaluateEvent(this, "getWidth", null);
        return width;
    }

    public double getHeight() {
        Ensighten.evaluateEvent(this, "getHeight", null);
        return height;
    }

    public void setType(String type) {
        Ensighten.evaluateEvent(this, "setType", new Object[]{type});
        this.type = type;
    }

    /**
     * No range checks: negative positions or sizes and NaN are stored as given.
     */
    public void setX(double x) {
        Ensighten.evaluateEvent(this, "setX", new Object[]{new Double(x)});
        this.x = x;
    }

    public void setY(double y) {
        Ensighten.evaluateEvent(this, "setY", new Object[]{new Double(y)});
        this.y = y;
    }

    public void setWidth(double width) {
        Ensighten.evaluateEvent(this, "setWidth", new Object[]{new Double(width)});
        this.width = width;
    }

    public void setHeight(double height) {
        Ensighten.evaluateEvent(this, "setHeight", new Object[]{new Double(height)});
        this.height = height;
    }
}
