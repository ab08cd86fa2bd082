/*
 * Selects the editions that belong to one edition def, sorted by publication date.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.persistence.ListSpecification;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The editions of an edition def, newest publication date first.
 */
public class EditionsByParentIdSpecificationSortedDescending implements ListSpecification<RealmEdition> {

    private final long editionDefId;

    public EditionsByParentIdSpecificationSortedDescending(long editionDefId) {
        this.editionDefId = editionDefId;
    }

    @Override
    public RealmResults<RealmEdition> toRealmResults(Realm realm) {
        // Sorting DESCENDING puts the latest publication date first, so element 0 is the newest
        // edition. An edition def with no editions gives an empty list.
        return realm.where(RealmEdition.class)
                .equalTo("editionDefId", editionDefId)
                .sort("publicationDate", Sort.DESCENDING)
                .findAll();
    }
}
