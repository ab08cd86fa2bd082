package com.pelbevan.core.realm.persistence;

import io.realm.RealmObject;

/**
 * A list query whose results are read inside a transaction, on the Realm it runs on.
 */
public interface RealmListSpecification<T extends RealmObject> extends ListSpecification<T> {
}
