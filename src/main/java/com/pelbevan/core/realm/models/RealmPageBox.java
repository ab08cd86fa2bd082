/*
 * Stores one rectangular box as a Realm row: an id, a position given by x and y, a width and
 * height, and the article it refers to through an id and a data path. Public accessors call
 * Ensighten.evaluateEvent with their name and arguments and then go through the realmGet$ and
 * realmSet$ methods. Those methods use the fields on an unmanaged instance, and Realm's proxy
 * overrides them to use stored columns once the object is managed. deleteFromRealmCascade removes
 * the row when it is managed.
 */
package com.pelbevan.core.realm.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.RealmPageBoxRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for one box on a page and the article it belongs to.
 */
public class RealmPageBox extends RealmObject implements RealmDeletable, RealmPageBoxRealmProxyInterface {

    private long id;
    /**
     * x, y, width and height are doubles with no range check here. setWidth(-5.0) or a NaN value
     * is stored exactly as given.
     */
    private double x;
    private double y;
    private double width;
    private double height;
    /**
     * The article is referenced by its id and a path string rather than by an object link, so
     * Realm does not verify that such an article exists.
     */
    private long articleId;
    private String articleDataPath;
    /**
     * A free-form String; this class applies no fixed set of values to it.
     */
    private String type;

    public long getId() {
        Ensighten.evaluateEvent(this, "getId", null);
        return realmGet$id();
    }

    public void setId(long id) {
        Ensighten.evaluateEvent(this, "setId", new Object[] {id});
        realmSet$id(id);
    }

    /**
     * The coordinate getters return the value unchanged, with no scaling or offset. For example,
     * setX(12.5) followed by getX() yields 12.5.
     */
    public double getX() {
        Ensighten.evaluateEvent(this, "getX", null);
        return realmGet$x();
    }

    public void setX(double x) {
        Ensighten.evaluateEvent(this, "setX", new Object[] {x});
        realmSet$x(x);
    }

    public double getY() {
        Ensighten.evaluateEvent(this, "getY", null);
        return realmGet$y();
    }

    public void setY(double y) {
        Ensighten.evaluateEvent(this, "setY", new Object[] {y});
        realmSet$y(y);
    }

    public double getWidth() {
        Ensighten.evaluateEvent(this, "getWidth", null);
        return realmGet$width();
    }

    public void setWidth(double width) {
        Ensighten.evaluateEvent(this, "setWidth", new Object[] {width});
        realmSet$width(width);
    }

    public double getHeight() {
        Ensighten.evaluateEvent(this, "getHeight", null);
        return realmGet$height();
    }

    public void setHeight(double height) {
        Ensighten.evaluateEvent(this, "setHeight", new Object[] {height});
        realmSet$height(height);
    }

    public long getArticleId() {
        Ensighten.evaluateEvent(this, "getArticleId", null);
        return realmGet$articleId();
    }

    public void setArticleId(long articleId) {
        Ensighten.evaluateEvent(this, "setArticleId", new Object[] {articleId});
        realmSet$articleId(articleId);
    }

    public String getArticleDataPath() {
        Ensighten.evaluateEvent(this, "getArticleDataPath", null);
        return realmGet$articleDataPath();
    }

    public void setArticleDataPath(String articleDataPath) {
        Ensighten.evaluateEvent(this, "setArticleDataPath", new Object[] {articleDataPath});
        realmSet$articleDataPath(articleDataPath);
    }

    public String getType() {
        Ensighten.evaluateEvent(this, "getType", null);
        return realmGet$type();
    }

    public void setType(String type) {
        Ensighten.evaluateEvent(this, "setType", new Object[] {type});
        realmSet$type(type);
    }

    /**
     * Realm's proxy subclass takes its object context through this branch at construction. A plain
     * new RealmPageBox() skips it and stays unmanaged.
     */
    public RealmPageBox() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Removes only this box's row, and only when the box is managed. An unmanaged box is left as
     * is, without error.
     */
    @Override
    public void deleteFromRealmCascade() {
        Ensighten.evaluateEvent(this, "deleteFromRealmCascade", null);
        if (isManaged()) {
            deleteFromRealm();
        }
    }

    @Override
    public long realmGet$id() {
        Ensighten.evaluateEvent(this, "realmGet$id", null);
        return id;
    }

    /**
     * This is the unmanaged read path. The managed proxy overrides it, so for stored objects the
     * field x is not read.
     */
    @Override
    public double realmGet$x() {
        Ensighten.evaluateEvent(this, "realmGet$x", null);
        return x;
    }

    @Override
    public double realmGet$y() {
        Ensighten.evaluateEvent(this, "realmGet$y", null);
        return y;
    }

    @Override
    public double realmGet$width() {
        Ensighten.evaluateEvent(this, "realmGet$width", null);
        return width;
    }

    @Override
    public double realmGet$height() {
        Ensighten.evaluateEvent(this, "realmGet$height", null);
        return height;
    }

    @Override
    public long realmGet$articleId() {
        Ensighten.evaluateEvent(this, "realmGet$articleId", null);
        return articleId;
    }

    @Override
    public String realmGet$articleDataPath() {
        Ensighten.evaluateEvent(this, "realmGet$articleDataPath", null);
        return articleDataPath;
    }

    @Override
    public String realmGet$type() {
        Ensighten.evaluateEvent(this, "realmGet$type", null);
        return type;
    }

    @Override
    public void realmSet$id(long id) {
        Ensighten.evaluateEvent(this, "realmSet$id", new Object[] {id});
        this.id = id;
    }

    @Override
    public void realmSet$x(double x) {
        Ensighten.evaluateEvent(this, "realmSet$x", new Object[] {x});
        this.x = x;
    }

    @Override
    public void realmSet$y(double y) {
        Ensighten.evaluateEvent(this, "realmSet$y", new Object[] {y});
        this.y = y;
    }

    @Override
    public void realmSet$width(double width) {
        Ensighten.evaluateEvent(this, "realmSet$width", new Object[] {width});
        this.width = width;
    }

    @Override
    public void realmSet$height(double height) {
        Ensighten.evaluateEvent(this, "realmSet$height", new Object[] {height});
        this.height = height;
    }

    @Override
    public void realmSet$articleId(long articleId) {
        Ensighten.evaluateEvent(this, "realmSet$articleId", new Object[] {articleId});
        this.articleId = articleId;
    }

    @Override
    public void realmSet$articleDataPath(String articleDataPath) {
        Ensighten.evaluateEvent(this, "realmSet$articleDataPath", new Object[] {articleDataPath});
        this.articleDataPath = articleDataPath;
    }

    /**
     * This is the last of the realm$ setters. Like the rest, it calls the event hook with the new
     * value before assigning, so the hook runs even when the value does not change.
     */
    @Override
    public void realmSet$type(String type) {
        Ensighten.evaluateEvent(this, "realmSet$type", new Object[] {type});
        this.type = type;
    }
}
