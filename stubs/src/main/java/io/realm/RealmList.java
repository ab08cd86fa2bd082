/* Stand-in for Realm (io.realm), whose storage engine is native code for Android devices only: only the members this project calls. */
package io.realm;

import java.util.ArrayList;

/** A to-many link. Objects deleted from the store are dropped from every list that holds them. */
public class RealmList<E> extends ArrayList<E> {
    /**
     * Never managed or live here, unlike Realm's lists.
     */
    public RealmList() {
    }
}
