/*
 * Stores one inlay entry as a Realm row, tied to its edition and edition definition by plain
 * numeric ids. Public getters and setters pass their name and arguments to Ensighten.evaluateEvent
 * and then forward to the realmGet$ and realmSet$ methods. On an unmanaged instance those methods
 * use the fields below, and on a managed proxy they are overridden to use the stored columns.
 * deleteFromRealmCascade removes the row when it is managed.
 */
package com.pelbevan.core.realm.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.RealmInlayEditionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for a supplement (inlay) that an edition lists.
 */
public class RealmInlayEdition extends RealmObject implements RealmDeletable, RealmInlayEditionRealmProxyInterface {

    /**
     * editionId and editionDefId are stored numbers, not object links, so nothing here keeps them
     * consistent with an existing edition or definition. An unset value reads as 0.
     */
    private long editionId;
    private long editionDefId;
    private String id;
    private String name;
    /**
     * Kept as text. This class does no parsing or format check, so getPublicationDate returns
     * whatever string was set.
     */
    private String publicationDate;
    private String type;

    public long getEditionId() {
        Ensighten.evaluateEvent(this, "getEditionId", null);
        return realmGet$editionId();
    }

    public void setEditionId(long editionId) {
        Ensighten.evaluateEvent(this, "setEditionId", new Object[] {editionId});
        realmSet$editionId(editionId);
    }

    public long getEditionDefId() {
        Ensighten.evaluateEvent(this, "getEditionDefId", null);
        return realmGet$editionDefId();
    }

    public void setEditionDefId(long editionDefId) {
        Ensighten.evaluateEvent(this, "setEditionDefId", new Object[] {editionDefId});
        realmSet$editionDefId(editionDefId);
    }

    /**
     * Returns the String id, not editionId or editionDefId. Callers that need the edition link
     * must use getEditionId.
     */
    public String getId() {
        Ensighten.evaluateEvent(this, "getId", null);
        return realmGet$id();
    }

    public void setId(String id) {
        Ensighten.evaluateEvent(this, "setId", new Object[] {id});
        realmSet$id(id);
    }

    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        return realmGet$name();
    }

    public void setName(String name) {
        Ensighten.evaluateEvent(this, "setName", new Object[] {name});
        realmSet$name(name);
    }

    public String getPublicationDate() {
        Ensighten.evaluateEvent(this, "getPublicationDate", null);
        return realmGet$publicationDate();
    }

    public void setPublicationDate(String publicationDate) {
        Ensighten.evaluateEvent(this, "setPublicationDate", new Object[] {publicationDate});
        realmSet$publicationDate(publicationDate);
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
     * Proxy instances created by Realm receive their object context here. A direct new
     * RealmInlayEdition() skips the branch and stays unmanaged until it is copied into a Realm.
     */
    public RealmInlayEdition() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The isManaged check keeps deleteFromRealm from running on an unmanaged instance, so the call
     * does nothing for objects that were never stored.
     */
    @Override
    public void deleteFromRealmCascade() {
        Ensighten.evaluateEvent(this, "deleteFromRealmCascade", null);
        if (isManaged()) {
            deleteFromRealm();
        }
    }

    @Override
    public long realmGet$editionId() {
        Ensighten.evaluateEvent(this, "realmGet$editionId", null);
        return editionId;
    }

    @Override
    public long realmGet$editionDefId() {
        Ensighten.evaluateEvent(this, "realmGet$editionDefId", null);
        return editionDefId;
    }

    @Override
    public String realmGet$id() {
        Ensighten.evaluateEvent(this, "realmGet$id", null);
        return id;
    }

    @Override
    public String realmGet$name() {
        Ensighten.evaluateEvent(this, "realmGet$name", null);
        return name;
    }

    @Override
    public String realmGet$publicationDate() {
        Ensighten.evaluateEvent(this, "realmGet$publicationDate", null);
        return publicationDate;
    }

    @Override
    public String realmGet$type() {
        Ensighten.evaluateEvent(this, "realmGet$type", null);
        return type;
    }

    @Override
    public void realmSet$editionId(long editionId) {
        Ensighten.evaluateEvent(this, "realmSet$editionId", new Object[] {editionId});
        this.editionId = editionId;
    }

    @Override
    public void realmSet$editionDefId(long editionDefId) {
        Ensighten.evaluateEvent(this, "realmSet$editionDefId", new Object[] {editionDefId});
        this.editionDefId = editionDefId;
    }

    /**
     * This is the unmanaged write path: setId("a1") ends here and assigns the field. A managed
     * proxy overrides this method to write the column.
     */
    @Override
    public void realmSet$id(String id) {
        Ensighten.evaluateEvent(this, "realmSet$id", new Object[] {id});
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        Ensighten.evaluateEvent(this, "realmSet$name", new Object[] {name});
        this.name = name;
    }

    @Override
    public void realmSet$publicationDate(String publicationDate) {
        Ensighten.evaluateEvent(this, "realmSet$publicationDate", new Object[] {publicationDate});
        this.publicationDate = publicationDate;
    }

    @Override
    public void realmSet$type(String type) {
        Ensighten.evaluateEvent(this, "realmSet$type", new Object[] {type});
        this.type = type;
    }
}
