/*
 * Realm model for one thumbnail image: its url, pixel width and height, a type string and a local
 * path for a downloaded copy. As in the other models, public accessors report to
 * Ensighten.evaluateEvent and then go through realmGet$ and realmSet$, so a Realm proxy can back
 * them with stored data. The constructor starts the path as an empty string. shallowCopy
 * overwrites all five fields of this object from another thumbnail, and deleteFromRealmCascade
 * removes the record only when it is managed.
 */
package com.pelbevan.core.realm.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.RealmThumbnailRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import javax.annotation.Nullable;

public class RealmThumbnail extends RealmObject implements RealmDeletable, RealmThumbnailRealmProxyInterface {

    private String url;
    private int width;
    private int height;
    private String type;
    /**
     * Starts as an empty string from the constructor, not null, so reading it on a fresh unmanaged
     * object gives a non-null value.
     */
    private String downloadedLocationPath;

    public String getUrl() {
        Ensighten.evaluateEvent(this, "getUrl", null);
        return realmGet$url();
    }

    public void setUrl(String url) {
        Ensighten.evaluateEvent(this, "setUrl", new Object[] {url});
        realmSet$url(url);
    }

    public int getWidth() {
        Ensighten.evaluateEvent(this, "getWidth", null);
        return realmGet$width();
    }

    public void setWidth(int width) {
        Ensighten.evaluateEvent(this, "setWidth", new Object[] {width});
        realmSet$width(width);
    }

    public int getHeight() {
        Ensighten.evaluateEvent(this, "getHeight", null);
        return realmGet$height();
    }

    public void setHeight(int height) {
        Ensighten.evaluateEvent(this, "setHeight", new Object[] {height});
        realmSet$height(height);
    }

    public String getType() {
        Ensighten.evaluateEvent(this, "getType", null);
        return realmGet$type();
    }

    public void setType(String type) {
        Ensighten.evaluateEvent(this, "setType", new Object[] {type});
        realmSet$type(type);
    }

    public String getDownloadedLocationPath() {
        Ensighten.evaluateEvent(this, "getDownloadedLocationPath", null);
        return realmGet$downloadedLocationPath();
    }

    public void setDownloadedLocationPath(String downloadedPath) {
        Ensighten.evaluateEvent(this, "setDownloadedLocationPath", new Object[] {downloadedPath});
        realmSet$downloadedLocationPath(downloadedPath);
    }

    public RealmThumbnail() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // This comes after the proxy check, so any context injection is done before this first
        // write.
        realmSet$downloadedLocationPath("");
    }

    @Override
    public void deleteFromRealmCascade() {
        Ensighten.evaluateEvent(this, "deleteFromRealmCascade", null);
        // Unmanaged thumbnails are skipped, since deleteFromRealm only applies to objects held by
        // a Realm.
        if (isManaged()) {
            deleteFromRealm();
        }
    }


    /**
     * Copies url, width, height, type and downloaded path from fromThumb into this object and
     * returns this, so the call can be chained. For example, new
     * RealmThumbnail().shallowCopy(stored) yields an unmanaged object holding the same values.
     * Strings are shared by reference, which is harmless since they are immutable.
     */
    public RealmThumbnail shallowCopy(@Nullable RealmThumbnail fromThumb) {
        Ensighten.evaluateEvent(this, "shallowCopy", new Object[] {fromThumb});
        // A null source leaves this object unchanged and returns null rather than this, so callers
        // must check the result.
        if (fromThumb == null) {
            return null;
        }
        // Reads the source through its public getters, so a managed source yields its stored
        // values, and writes this object's fields through realmSet$.
        this.realmSet$url(fromThumb.getUrl());
        this.realmSet$width(fromThumb.getWidth());
        this.realmSet$height(fromThumb.getHeight());
        this.realmSet$type(fromThumb.getType());
        this.realmSet$downloadedLocationPath(fromThumb.getDownloadedLocationPath());

        return this;
    }

    @Override
    public String realmGet$url() {
        Ensighten.evaluateEvent(this, "realmGet$url", null);
        return url;
    }

    @Override
    public int realmGet$width() {
        Ensighten.evaluateEvent(this, "realmGet$width", null);
        return width;
    }

    @Override
    public int realmGet$height() {
        Ensighten.evaluateEvent(this, "realmGet$height", null);
        return height;
    }

    @Override
    public String realmGet$type() {
        Ensighten.evaluateEvent(this, "realmGet$type", null);
        return type;
    }

    @Override
    public String realmGet$downloadedLocationPath() {
        Ensighten.evaluateEvent(this, "realmGet$downloadedLocationPath", null);
        return downloadedLocationPath;
    }

    @Override
    public void realmSet$url(String url) {
        Ensighten.evaluateEvent(this, "realmSet$url", new Object[] {url});
        this.url = url;
    }

    @Override
    public void realmSet$width(int width) {
        Ensighten.evaluateEvent(this, "realmSet$width", new Object[] {width});
        this.width = width;
    }

    @Override
    public void realmSet$height(int height) {
        Ensighten.evaluateEvent(this, "realmSet$height", new Object[] {height});
        this.height = height;
    }

    @Override
    public void realmSet$type(String type) {
        Ensighten.evaluateEvent(this, "realmSet$type", new Object[] {type});
        this.type = type;
    }

    @Override
    public void realmSet$downloadedLocationPath(String downloadedLocationPath) {
        Ensighten.evaluateEvent(this, "realmSet$downloadedLocationPath", new Object[] {downloadedLocationPath});
        this.downloadedLocationPath = downloadedLocationPath;
    }
}
