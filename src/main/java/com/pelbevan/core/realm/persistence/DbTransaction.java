package com.pelbevan.core.realm.persistence;

import io.realm.Realm;

/**
 * A unit of work that {@link RealmRepository#executeTransaction(DbTransaction)} runs in one write
 * transaction.
 */
public interface DbTransaction extends Realm.Transaction {
}
