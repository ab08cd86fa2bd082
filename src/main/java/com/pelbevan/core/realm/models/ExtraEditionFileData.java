/*
 * Realm model holding an edition's five local file paths: the stream view plus the pages,
 * articles, editions and publications metadata. Each public getter and setter first passes its
 * name and arguments to Ensighten.evaluateEvent, then delegates to the matching realmGet$ or
 * realmSet$ method, which reads or writes the plain field. RealmMapper attaches an empty instance
 * to every new edition, and RealmToStoreFrontMapper copies these paths into the edition's file
 * path map. The object links to nothing else, so deleting it removes only itself.
 */
package com.pelbevan.core.realm.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.ExtraEditionFileDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for the local paths of an edition's stream view and metadata files.
 */
public class ExtraEditionFileData extends RealmObject implements RealmDeletable, ExtraEditionFileDataRealmProxyInterface {

    /**
     * All five start null and stay null until set. RealmToStoreFrontMapper passes a null path
     * through as a null value.
     */
    private String pagesMetadataLocationPath;
    private String articlesMetadataLocationPath;
    private String editionsMetadataLocationPath;
    private String streamViewLocationPath;
    private String publicationsMetadataLocationPath;

    /**
     * Public accessors reach each field only through realmGet$ and realmSet$, never directly.
     */
    public String getPagesMetadataLocationPath() {
        Ensighten.evaluateEvent(this, "getPagesMetadataLocationPath", null);
        return realmGet$pagesMetadataLocationPath();
    }

    public void setPagesMetadataLocationPath(String pagesMetadataLocationPath) {
        Ensighten.evaluateEvent(this, "setPagesMetadataLocationPath", new Object[] {pagesMetadataLocationPath});
        realmSet$pagesMetadataLocationPath(pagesMetadataLocationPath);
    }

    public String getArticlesMetadataLocationPath() {
        Ensighten.evaluateEvent(this, "getArticlesMetadataLocationPath", null);
        return realmGet$articlesMetadataLocationPath();
    }

    public void setArticlesMetadataLocationPath(String articlesMetadataLocationPath) {
        Ensighten.evaluateEvent(this, "setArticlesMetadataLocationPath", new Object[] {articlesMetadataLocationPath});
        realmSet$articlesMetadataLocationPath(articlesMetadataLocationPath);
    }

    public String getEditionsMetadataLocationPath() {
        Ensighten.evaluateEvent(this, "getEditionsMetadataLocationPath", null);
        return realmGet$editionsMetadataLocationPath();
    }

    public void setEditionsMetadataLocationPath(String editionsMetadataLocationPath) {
        Ensighten.evaluateEvent(this, "setEditionsMetadataLocationPath", new Object[] {editionsMetadataLocationPath});
        realmSet$editionsMetadataLocationPath(editionsMetadataLocationPath);
    }

    /**
     * RealmToStoreFrontMapper sends this as streamViewPath, replacing its "" default even when
     * this value is null.
     */
    public String getStreamViewLocationPath() {
        Ensighten.evaluateEvent(this, "getStreamViewLocationPath", null);
        return realmGet$streamViewLocationPath();
    }

    public void setStreamViewLocationPath(String streamViewLocationPath) {
        Ensighten.evaluateEvent(this, "setStreamViewLocationPath", new Object[] {streamViewLocationPath});
        realmSet$streamViewLocationPath(streamViewLocationPath);
    }

    public String getPublicationsMetadataLocationPath() {
        Ensighten.evaluateEvent(this, "getPublicationsMetadataLocationPath", null);
        return realmGet$publicationsMetadataLocationPath();
    }

    public void setPublicationsMetadataLocationPath(String publicationsMetadataLocationPath) {
        Ensighten.evaluateEvent(this, "setPublicationsMetadataLocationPath", new Object[] {publicationsMetadataLocationPath});
        realmSet$publicationsMetadataLocationPath(publicationsMetadataLocationPath);
    }

    /**
     * A RealmObjectProxy subclass gets its object context injected on construction. A plain new
     * instance, such as the one RealmMapper creates, skips this.
     */
    public ExtraEditionFileData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void deleteFromRealmCascade() {
        Ensighten.evaluateEvent(this, "deleteFromRealmCascade", null);
        // Only a managed object is deleted; on an unmanaged instance the call does nothing.
        if (isManaged()) {
            // There are no links to follow, so unlike RealmEdition's cascade this removes just the
            // object itself.
            deleteFromRealm();
        }
    }

    /**
     * These realm methods are the only code in the class that reads the fields. Each one also
     * passes its own call to Ensighten.evaluateEvent, so one public getter yields two
     * evaluateEvent calls.
     */
    @Override
    public String realmGet$pagesMetadataLocationPath() {
        Ensighten.evaluateEvent(this, "realmGet$pagesMetadataLocationPath", null);
        return pagesMetadataLocationPath;
    }

    @Override
    public String realmGet$articlesMetadataLocationPath() {
        Ensighten.evaluateEvent(this, "realmGet$articlesMetadataLocationPath", null);
        return articlesMetadataLocationPath;
    }

    @Override
    public String realmGet$editionsMetadataLocationPath() {
        Ensighten.evaluateEvent(this, "realmGet$editionsMetadataLocationPath", null);
        return editionsMetadataLocationPath;
    }

    @Override
    public String realmGet$streamViewLocationPath() {
        Ensighten.evaluateEvent(this, "realmGet$streamViewLocationPath", null);
        return streamViewLocationPath;
    }

    @Override
    public String realmGet$publicationsMetadataLocationPath() {
        Ensighten.evaluateEvent(this, "realmGet$publicationsMetadataLocationPath", null);
        return publicationsMetadataLocationPath;
    }

    /**
     * Setters store the given string as is, null included; no path is checked or normalised.
     */
    @Override
    public void realmSet$pagesMetadataLocationPath(String pagesMetadataLocationPath) {
        Ensighten.evaluateEvent(this, "realmSet$pagesMetadataLocationPath", new Object[] {pagesMetadataLocationPath});
        this.pagesMetadataLocationPath = pagesMetadataLocationPath;
    }

    @Override
    public void realmSet$articlesMetadataLocationPath(String articlesMetadataLocationPath) {
        Ensighten.evaluateEvent(this, "realmSet$articlesMetadataLocationPath", new Object[] {articlesMetadataLocationPath});
        this.articlesMetadataLocationPath = articlesMetadataLocationPath;
    }

    @Override
    public void realmSet$editionsMetadataLocationPath(String editionsMetadataLocationPath) {
        Ensighten.evaluateEvent(this, "realmSet$editionsMetadataLocationPath", new Object[] {editionsMetadataLocationPath});
        this.editionsMetadataLocationPath = editionsMetadataLocationPath;
    }

    @Override
    public void realmSet$streamViewLocationPath(String streamViewLocationPath) {
        Ensighten.evaluateEvent(this, "realmSet$streamViewLocationPath", new Object[] {streamViewLocationPath});
        this.streamViewLocationPath = streamViewLocationPath;
    }

    @Override
    public void realmSet$publicationsMetadataLocationPath(String publicationsMetadataLocationPath) {
        Ensighten.evaluateEvent(this, "realmSet$publicationsMetadataLocationPath", new Object[] {publicationsMetadataLocationPath});
        this.publicationsMetadataLocationPath = publicationsMetadataLocationPath;
    }
}
