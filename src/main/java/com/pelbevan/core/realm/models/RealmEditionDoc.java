/*
 * Stores one edition document row: an id, a document URL, a publication date kept as text, and the
 * id of the owning edition definition. Its fields are reached only through the realmGet$ and
 * realmSet$ methods of RealmEditionDocRealmProxyInterface, and each of those calls
 * Ensighten.evaluateEvent before touching the field.
 */
package com.pelbevan.core.realm.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.RealmEditionDocRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmEditionDoc extends RealmObject implements RealmDeletable, RealmEditionDocRealmProxyInterface {

    private long editionDocId;
    private String editionDocUrl;
    private String publicationDate;
    /**
     * Links to a RealmEditionDef by its numeric id rather than by object reference, so Realm does
     * not check that a definition with that id exists.
     */
    private long editionDefId;

    public RealmEditionDoc() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Like the other models, this deletes just this row and only when it is managed. On an
     * unmanaged instance the call has no effect.
     */
    @Override
    public void deleteFromRealmCascade() {
        Ensighten.evaluateEvent(this, "deleteFromRealmCascade", null);
        if (isManaged()) {
            deleteFromRealm();
        }
    }

    @Override
    public long realmGet$editionDocId() {
        Ensighten.evaluateEvent(this, "realmGet$editionDocId", null);
        return editionDocId;
    }

    @Override
    public String realmGet$editionDocUrl() {
        Ensighten.evaluateEvent(this, "realmGet$editionDocUrl", null);
        return editionDocUrl;
    }

    @Override
    public String realmGet$publicationDate() {
        Ensighten.evaluateEvent(this, "realmGet$publicationDate", null);
        return publicationDate;
    }

    @Override
    public long realmGet$editionDefId() {
        Ensighten.evaluateEvent(this, "realmGet$editionDefId", null);
        return editionDefId;
    }

    @Override
    public void realmSet$editionDocId(long editionDocId) {
        Ensighten.evaluateEvent(this, "realmSet$editionDocId", new Object[] {editionDocId});
        this.editionDocId = editionDocId;
    }

    @Override
    public void realmSet$editionDocUrl(String editionDocUrl) {
        Ensighten.evaluateEvent(this, "realmSet$editionDocUrl", new Object[] {editionDocUrl});
        this.editionDocUrl = editionDocUrl;
    }

    @Override
    public void realmSet$publicationDate(String publicationDate) {
        Ensighten.evaluateEvent(this, "realmSet$publicationDate", new Object[] {publicationDate});
        this.publicationDate = publicationDate;
    }

    @Override
    public void realmSet$editionDefId(long editionDefId) {
        Ensighten.evaluateEvent(this, "realmSet$editionDefId", new Object[] {editionDefId});
        this.editionDefId = editionDefId;
    }
}
