/* Stand-in for Realm (io.realm), whose storage engine is native code for Android devices only: only the members this project calls. */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** Conditions over the fields of one model class, all of which must hold. */
public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Predicate<RealmObject>> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        // Checks only that the field exists, not its type as Realm does.
        RealmStore.field(clazz, fieldName);
        conditions.add(object -> Objects.equals(RealmStore.value(object, fieldName), value));
        return this;
    }

    /** An empty array matches nothing. */
    public RealmQuery<E> in(String fieldName, Long[] values) {
        return in(fieldName, (Object[]) values);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, (Object[]) values);
    }

    private RealmQuery<E> in(String fieldName, Object[] values) {
        RealmStore.field(clazz, fieldName);
        final List<Object> accepted = Arrays.asList(values);
        conditions.add(object -> accepted.contains(RealmStore.value(object, fieldName)));
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        RealmStore.field(clazz, fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (store) {
            for (RealmObject object : store.objectsOf(clazz)) {
                if (conditions.stream().allMatch(condition -> condition.test(object))) {
                    found.add((E) object);
                }
            }
        }
        if (sortField != null) {
            // Null values come first in ascending order, last in descending order.
            found.sort((a, b) -> {
                Comparable<Object> x = (Comparable<Object>) RealmStore.value(a, sortField);
                Object y = RealmStore.value(b, sortField);
                int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sortOrder == Sort.DESCENDING ? -order : order;
            });
        }
        return new RealmResults<>(Collections.unmodifiableList(found));
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
