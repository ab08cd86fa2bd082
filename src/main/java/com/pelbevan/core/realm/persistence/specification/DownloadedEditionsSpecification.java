/*
 * Selects editions by download status text, adds a second status when partial downloads are
 * wanted, and sorts the results when a sort field is given.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.persistence.ListSpecification;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * Fully downloaded editions, and partially downloaded ones too when includePartial is set;
 * optionally sorted by a field.
 */
public class DownloadedEditionsSpecification implements ListSpecification<RealmEdition> {

    private final String sortField;
    private final Sort sortOrder;
    private final boolean includePartial;

    public DownloadedEditionsSpecification(boolean includePartial) {
        this(null, null, includePartial);
    }

    public DownloadedEditionsSpecification(String sortField, Sort sortOrder, boolean includePartial) {
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.includePartial = includePartial;
    }

    @Override
    public RealmResults<RealmEdition> toRealmResults(Realm realm) {
        // For example, includePartial true gives the FULL and PARTIAL texts, so editions in either
        // state match; false matches only FULL.
        String[] statuses = includePartial
                ? new String[]{EditionDownloadedStatus.FULL.toString(), EditionDownloadedStatus.PARTIAL.toString()}
                : new String[]{EditionDownloadedStatus.FULL.toString()};
        // Statuses are compared as text, so RealmEdition must store its status under
        // downloadStatusValue as the toString() of EditionDownloadedStatus.
        RealmQuery<RealmEdition> query = realm.where(RealmEdition.class).in("downloadStatusValue", statuses);
        // With no sort field, sortOrder is never read and results come in Realm's own order.
        if (sortField != null) {
            query.sort(sortField, sortOrder);
        }
        return query.findAll();
    }
}
