/*
 * Wraps every database access. Each public call without a Realm parameter opens a Realm from the
 * shared configuration, runs a specification or transaction, and closes the Realm in a finally
 * block. Methods that take a Realm work on one the caller already has open, such as the one passed
 * to a transaction, and return live objects bound to it.
 */
package com.pelbevan.core.realm.persistence;

import android.content.Context;

import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.realm.models.UserPreferences;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import java.util.List;

import javax.inject.Inject;

/**
 * Owns the Realm configuration and opens a Realm instance for each call. A new database starts with
 * the preferences row at the configured minimal number of editions to keep. Objects read outside a
 * transaction are returned as detached copies, so they can be read on any thread and changing them
 * changes nothing stored. Exceptions thrown by a transaction are passed on to the caller.
 */
public class RealmRepository {

    private final RealmConfiguration realmConfiguration;

    @Inject
    public RealmRepository(Context context, ApplicationConfig applicationConfig) {
        // Realm.init has to run before the configuration is built, so this call must stay first.
        Realm.init(context);
        final int minimalNumberOfEditionsToKeep = applicationConfig.getMinimalNumberOfEditionsToKeep();
        realmConfiguration = new RealmConfiguration.Builder()
                .initialData(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Runs only when the database file is first created, so a later change to
                        // the configured minimum does not reach an existing preferences row.
                        realm.insert(new UserPreferences(minimalNumberOfEditionsToKeep));
                    }
                })
                .build();
    }

    public void executeTransaction(DbTransaction transaction) {
        Realm realm = Realm.getInstance(realmConfiguration);
        try {
            realm.executeTransaction(transaction);
        } finally {
            realm.close();
        }
    }

    public <T extends RealmObject> T queryFirst(Realm realm, ObjectSpecification<T> specification) {
        return specification.toRealmObject(realm);
    }

    public <T extends RealmObject> T queryFirst(ObjectSpecification<T> specification) {
        Realm realm = Realm.getInstance(realmConfiguration);
        try {
            T realmObject = specification.toRealmObject(realm);
            // The copy is made before close because a managed object cannot be read after its
            // Realm closes. The null check keeps "no match" as a null result.
            return realmObject == null ? null : realm.copyFromRealm(realmObject);
        } finally {
            realm.close();
        }
    }

    public <T extends RealmObject> List<T> query(ListSpecification<T> specification) {
        Realm realm = Realm.getInstance(realmConfiguration);
        try {
            return realm.copyFromRealm(specification.toRealmResults(realm));
        } finally {
            realm.close();
        }
    }

    /**
     * The results stay live and bound to the given Realm, so they are valid only while it is open
     * and on its thread.
     */
    public <T extends RealmObject> List<T> query(Realm realm, RealmListSpecification<T> specification) {
        return specification.toRealmResults(realm);
    }

    /**
     * Stores a copy of the object, replacing the stored one with the same primary key, and returns
     * the stored object.
     */
    public <T extends RealmObject> T createOrUpdate(Realm realm, T realmObject) {
        return realm.copyToRealmOrUpdate(realmObject);
    }

    /**
     * Unlike createOrUpdate, this makes Realm throw when the primary key is already stored rather
     * than replacing the row, and it returns nothing.
     */
    public <T extends RealmObject> void insert(Realm realm, T realmObject) {
        realm.insert(realmObject);
    }
}
