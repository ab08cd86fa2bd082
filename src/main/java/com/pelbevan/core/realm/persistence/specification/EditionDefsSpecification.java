/*
 * Selects every stored edition def.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.persistence.RealmListSpecification;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * All stored edition defs.
 */
public class EditionDefsSpecification implements RealmListSpecification<RealmEditionDef> {

    /**
     * As a RealmListSpecification, its results are live and are read on the Realm a transaction
     * provides.
     */
    @Override
    public RealmResults<RealmEditionDef> toRealmResults(Realm realm) {
        return realm.where(RealmEditionDef.class).findAll();
    }
}
