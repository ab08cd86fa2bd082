/* Stand-in for Realm (io.realm), whose storage engine is native code for Android devices only: only the members this project calls. */
package io.realm;

/** Base of the models. An object is managed while the store it was copied into holds it. */
public abstract class RealmObject {
    RealmStore store;

    public boolean isManaged() {
        // Turns false after deletion; in Realm a deleted object stays managed.
        return store != null;
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(this);
    }
}
