/*
 * Looks up one edition by its editionId field.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.persistence.ObjectSpecification;

import io.realm.Realm;

public class EditionByIdSpecification implements ObjectSpecification<RealmEdition> {

    private final long editionId;

    public EditionByIdSpecification(long editionId) {
        this.editionId = editionId;
    }

    @Override
    public RealmEdition toRealmObject(Realm realm) {
        // findFirst gives null when no edition has this id, and the first match if several do.
        return realm.where(RealmEdition.class).equalTo("editionId", editionId).findFirst();
    }
}
