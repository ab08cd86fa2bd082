/* Stand-in for Realm (io.realm), whose storage engine is native code for Android devices only: an
   in-memory store per database path, with only the members this project calls. */
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One open handle on a database. Writes happen only inside executeTransaction. */
public class Realm {
    private static final Map<String, RealmStore> stores = new HashMap<>();
    private static File defaultDirectory;

    private final RealmStore store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        defaultDirectory = context.getFilesDir();
    }

    static synchronized File getDefaultDirectory() {
        if (defaultDirectory == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return defaultDirectory;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (stores) {
            // Stores live only in this static map, so nothing outlives the process. initialData
            // runs the first time a path is opened in each process, not only when a database file
            // is first created, as in Realm.
            RealmStore store = stores.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore();
                stores.put(configuration.getPath(), store);
                if (configuration.getInitialDataTransaction() != null) {
                    new Realm(store).executeTransaction(configuration.getInitialDataTransaction());
                }
            }
            return new Realm(store);
        }
    }

    /** Runs the transaction holding the write lock; an exception thrown inside it propagates. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (store) {
            store.beginWrite();
            try {
                transaction.execute(this);
            } finally {
                store.endWrite();
            }
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        return store.copyToStore(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.copyToStore(object, true);
    }

    public void insert(RealmObject object) {
        copyToRealm(object);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        if (RealmStore.primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return store.copyToStore(RealmStore.newInstance(clazz), false);
    }

    public void deleteAll() {
        checkOpen();
        store.deleteAll();
    }

    /** A detached deep copy: reading it needs no open Realm and writing it changes nothing stored. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        checkOpen();
        return store.copyFromStore(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        return store.copyFromStore(objects);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    public void close() {
        closed = true;
    }

    /**
     * Only the closed flag is checked. Realm also throws IllegalStateException when an instance is
     * used from a thread other than the one that opened it; this stub lets any thread use a
     * handle.
     */
    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
