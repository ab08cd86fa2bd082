/*
 * Selects the editions whose editionId is in a given array.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.persistence.ListSpecification;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The editions with the given ids; none for an empty array.
 */
public class EditionsByIdsSpecification implements ListSpecification<RealmEdition> {

    /**
     * Held as given, not copied.
     */
    private final Long[] editionIds;

    public EditionsByIdsSpecification(Long[] editionIds) {
        this.editionIds = editionIds;
    }

    /**
     * Being a plain ListSpecification, this query is run by RealmRepository.query, which returns
     * detached copies.
     */
    @Override
    public RealmResults<RealmEdition> toRealmResults(Realm realm) {
        return realm.where(RealmEdition.class).in("editionId", editionIds).findAll();
    }
}
