/*
 * Holds one stored file of a page: its url, key, doc type and pixel size, plus how far its
 * download has got. The download status is kept as text and exposed as
 * RealmPageDocUrlDownloadStatus. Every public accessor passes its name and arguments to
 * Ensighten.evaluateEvent and then goes through the matching realmGet$ or realmSet$ method. A
 * Realm proxy subclass that overrides those reads and writes the stored row, while a plain
 * instance uses its own fields. A RealmPageMeta lists these objects and deletes them through
 * deleteFromRealmCascade when it is deleted, and RealmUtil finds one by key.
 */
package com.pelbevan.core.realm.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.RealmPageDocURLRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for one file of a page (a url of a given key and type) and its download state.
 */
public class RealmPageDocURL extends RealmObject implements RealmDeletable, RealmPageDocURLRealmProxyInterface {

    /**
     * Primary key: RealmRepository.createOrUpdate replaces the stored object that has the same id,
     * so two files given the same id end up as one row.
     */
    @PrimaryKey
    private String id;
    /**
     * Stored as text. RealmUtil.getRealmPageDocUrl finds a file by comparing this value with
     * PageDocUrlKey.toString(), so it must hold exactly that text to be found.
     */
    private String key;
    private int pageDocId;
    private String url;
    private String docType;
    /**
     * Holds the status as text. getDownloadStatus and setDownloadStatus convert it to and from
     * RealmPageDocUrlDownloadStatus, while realmSet$downloadStatus writes any string unchecked.
     */
    private String downloadStatus;
    /**
     * Set apart from downloadStatus; nothing in this class keeps the two in step.
     */
    private String downloadedLocationPath;
    private int width;
    private int height;

    public String getId() {
        Ensighten.evaluateEvent(this, "getId", null);
        return realmGet$id();
    }

    public void setId(String id) {
        Ensighten.evaluateEvent(this, "setId", new Object[] {id});
        realmSet$id(id);
    }

    public String getKey() {
        Ensighten.evaluateEvent(this, "getKey", null);
        return realmGet$key();
    }

    public void setKey(String key) {
        Ensighten.evaluateEvent(this, "setKey", new Object[] {key});
        realmSet$key(key);
    }

    public int getPageDocId() {
        Ensighten.evaluateEvent(this, "getPageDocId", null);
        return realmGet$pageDocId();
    }

    public void setPageDocId(int pageDocId) {
        Ensighten.evaluateEvent(this, "setPageDocId", new Object[] {pageDocId});
        realmSet$pageDocId(pageDocId);
    }

    public String getUrl() {
        Ensighten.evaluateEvent(this, "getUrl", null);
        return realmGet$url();
    }

    public void setUrl(String url) {
        Ensighten.evaluateEvent(this, "setUrl", new Object[] {url});
        realmSet$url(url);
    }

    public String getDocType() {
        Ensighten.evaluateEvent(this, "getDocType", null);
        return realmGet$docType();
    }

    public void setDocType(String docType) {
        Ensighten.evaluateEvent(this, "setDocType", new Object[] {docType});
        realmSet$docType(docType);
    }

    /**
     * Maps the stored text back through the enum's lookup method; that method decides what comes
     * back for text it does not know, or for a row whose status was never set.
     */
    public RealmPageDocUrlDownloadStatus getDownloadStatus() {
        Ensighten.evaluateEvent(this, "getDownloadStatus", null);
        return RealmPageDocUrlDownloadStatus.getRealmPageDocUrlDownloadStatusString(realmGet$downloadStatus());
    }

    /**
     * Stores status.toString(), so that text must be one the lookup in getDownloadStatus maps back
     * to the same value. A null status throws NullPointerException before anything is written.
     */
    public void setDownloadStatus(RealmPageDocUrlDownloadStatus status) {
        Ensighten.evaluateEvent(this, "setDownloadStatus", new Object[] {status});
        realmSet$downloadStatus(status.toString());
    }

    public String getDownloadedLocationPath() {
        Ensighten.evaluateEvent(this, "getDownloadedLocationPath", null);
        return realmGet$downloadedLocationPath();
    }

    public void setDownloadedLocationPath(String downloadedLocationPath) {
        Ensighten.evaluateEvent(this, "setDownloadedLocationPath", new Object[] {downloadedLocationPath});
        realmSet$downloadedLocationPath(downloadedLocationPath);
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

    /**
     * Only a Realm proxy gets its object context injected here; an instance made with new stays
     * unmanaged until it is copied or inserted into a Realm.
     */
    public RealmPageDocURL() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void deleteFromRealmCascade() {
        Ensighten.evaluateEvent(this, "deleteFromRealmCascade", null);
        // deleteFromRealm needs a managed object, so an unmanaged copy, such as one returned by
        // RealmRepository.queryFirst, is left as it is and nothing stored changes. This file owns
        // no other objects, so the cascade ends with it.
        if (isManaged()) {
            deleteFromRealm();
        }
    }

    /**
     * These base realmGet$ and realmSet$ methods touch only the fields. The public accessors call
     * them rather than the fields so that a proxy's overrides can serve managed instances.
     */
    @Override
    public String realmGet$id() {
        Ensighten.evaluateEvent(this, "realmGet$id", null);
        return id;
    }

    @Override
    public String realmGet$key() {
        Ensighten.evaluateEvent(this, "realmGet$key", null);
        return key;
    }

    @Override
    public int realmGet$pageDocId() {
        Ensighten.evaluateEvent(this, "realmGet$pageDocId", null);
        return pageDocId;
    }

    @Override
    public String realmGet$url() {
        Ensighten.evaluateEvent(this, "realmGet$url", null);
        return url;
    }

    @Override
    public String realmGet$docType() {
        Ensighten.evaluateEvent(this, "realmGet$docType", null);
        return docType;
    }

    @Override
    public String realmGet$downloadStatus() {
        Ensighten.evaluateEvent(this, "realmGet$downloadStatus", null);
        return downloadStatus;
    }

    @Override
    public String realmGet$downloadedLocationPath() {
        Ensighten.evaluateEvent(this, "realmGet$downloadedLocationPath", null);
        return downloadedLocationPath;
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
    public void realmSet$id(String id) {
        Ensighten.evaluateEvent(this, "realmSet$id", new Object[] {id});
        this.id = id;
    }

    @Override
    public void realmSet$key(String key) {
        Ensighten.evaluateEvent(this, "realmSet$key", new Object[] {key});
        this.key = key;
    }

    @Override
    public void realmSet$pageDocId(int pageDocId) {
        Ensighten.evaluateEvent(this, "realmSet$pageDocId", new Object[] {pageDocId});
        this.pageDocId = pageDocId;
    }

    @Override
    public void realmSet$url(String url) {
        Ensighten.evaluateEvent(this, "realmSet$url", new Object[] {url});
        this.url = url;
    }

    @Override
    public void realmSet$docType(String docType) {
        Ensighten.evaluateEvent(this, "realmSet$docType", new Object[] {docType});
        this.docType = docType;
    }

    @Override
    public void realmSet$downloadStatus(String downloadStatus) {
        Ensighten.evaluateEvent(this, "realmSet$downloadStatus", new Object[] {downloadStatus});
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void realmSet$downloadedLocationPath(String downloadedLocationPath) {
        Ensighten.evaluateEvent(this, "realmSet$downloadedLocationPath", new Object[] {downloadedLocationPath});
        this.downloadedLocationPath = downloadedLocationPath;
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
}
