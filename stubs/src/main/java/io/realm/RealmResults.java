/* Stand-in for Realm (io.realm), whose storage engine is native code for Android devices only: only the members this project calls. */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The objects a query found, in query order. */
public class RealmResults<E> extends AbstractList<E> {
    private final List<E> objects;

    RealmResults(List<E> objects) {
        // Holds a fixed snapshot; Realm's results update live after writes.
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
