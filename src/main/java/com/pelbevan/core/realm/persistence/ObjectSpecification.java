/*
 * Declares the query a repository runs to get one stored object.
 */
package com.pelbevan.core.realm.persistence;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * A query for a single object; null when nothing matches.
 */
public interface ObjectSpecification<T extends RealmObject> {

    T toRealmObject(Realm realm);
}
