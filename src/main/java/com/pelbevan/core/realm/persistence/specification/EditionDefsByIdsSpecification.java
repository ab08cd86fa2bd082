/*
 * Selects the edition defs whose id is in a given array.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.persistence.RealmListSpecification;

import io.realm.Realm;
import io.realm.RealmResults;

public class EditionDefsByIdsSpecification implements RealmListSpecification<RealmEditionDef> {

    /**
     * Kept as passed in, not copied, so changing the array before the query runs changes what
     * matches.
     */
    private final Long[] editionDefIds;

    public EditionDefsByIdsSpecification(Long[] editionDefIds) {
        this.editionDefIds = editionDefIds;
    }

    @Override
    public RealmResults<RealmEditionDef> toRealmResults(Realm realm) {
        return realm.where(RealmEditionDef.class).in("id", editionDefIds).findAll();
    }
}
