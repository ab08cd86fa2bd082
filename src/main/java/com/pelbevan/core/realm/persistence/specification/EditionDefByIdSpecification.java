/*
 * Looks up one edition def by its id field.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.persistence.ObjectSpecification;

import io.realm.Realm;

public class EditionDefByIdSpecification implements ObjectSpecification<RealmEditionDef> {

    private final long editionDefId;

    public EditionDefByIdSpecification(long editionDefId) {
        this.editionDefId = editionDefId;
    }

    @Override
    public RealmEditionDef toRealmObject(Realm realm) {
        // Returns null when no stored def has this id; RealmRepository.queryFirst passes that null
        // on.
        return realm.where(RealmEditionDef.class).equalTo("id", editionDefId).findFirst();
    }
}
