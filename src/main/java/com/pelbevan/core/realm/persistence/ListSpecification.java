/*
 * Declares the query a repository runs to get a list of stored objects.
 */
package com.pelbevan.core.realm.persistence;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * A query for a list of objects.
 */
public interface ListSpecification<T extends RealmObject> {

    RealmResults<T> toRealmResults(Realm realm);
}
