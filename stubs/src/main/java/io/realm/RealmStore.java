/* Stand-in for Realm (io.realm), whose storage engine is native code for Android devices only: the
   in-memory store behind one database path. */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the managed objects by class. Its monitor is the write lock; reads take it too. */
final class RealmStore {
    private static final Map<Class<?>, List<Field>> fieldsByClass = new ConcurrentHashMap<>();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private Thread writer;

    void beginWrite() {
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        // Another thread's open transaction is not waited for here, while Realm's beginTransaction
        // blocks until it ends.
        writer = Thread.currentThread();
    }

    void endWrite() {
        writer = null;
    }

    private void checkInTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    List<RealmObject> objectsOf(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    synchronized <E extends RealmObject> E copyToStore(E object, boolean update) {
        checkInTransaction();
        return copy(object, true, update, new IdentityHashMap<>());
    }

    synchronized <E extends RealmObject> E copyFromStore(E object) {
        return copyFromStore(Collections.singletonList(object)).get(0);
    }

    synchronized <E extends RealmObject> List<E> copyFromStore(Iterable<E> objects) {
        Map<RealmObject, RealmObject> copies = new IdentityHashMap<>();
        List<E> detached = new ArrayList<>();
        for (E object : objects) {
            if (object.store != this) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            detached.add(copy(object, false, false, copies));
        }
        return detached;
    }

    /**
     * Deep copy into the store (objects already in it are kept as they are; with update, a stored
     * object with the same primary key is overwritten) or out of it. Lists are copied too, and a
     * list missing on an object copied in becomes an empty one.
     */
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E source, boolean toStore, boolean update, Map<RealmObject, RealmObject> copies) {
        if (toStore && source.store == this) {
            return source;
        }
        if (copies.containsKey(source)) {
            return (E) copies.get(source);
        }
        Class<E> clazz = (Class<E>) source.getClass();
        E target = null;
        if (toStore) {
            Field key = primaryKey(clazz);
            if (key != null) {
                Object keyValue = read(key, source);
                for (RealmObject stored : objectsOf(clazz)) {
                    if (Objects.equals(read(key, stored), keyValue)) {
                        target = (E) stored;
                    }
                }
                if (target != null && !update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + keyValue);
                }
            }
            if (target == null) {
                target = newInstance(clazz);
                // Managed objects are plain instances here, so setting their fields outside a
                // transaction does not throw as it does in Realm.
                target.store = this;
                objectsOf(clazz).add(target);
            }
        } else {
            target = newInstance(clazz);
        }
        copies.put(source, target);
        for (Field field : fields(clazz)) {
            Object value = read(field, source);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, toStore, update, copies);
            } else if (field.getType() == RealmList.class && (value != null || toStore)) {
                RealmList<RealmObject> list = new RealmList<>();
                if (value != null) {
                    for (Object element : (RealmList<?>) value) {
                        list.add(copy((RealmObject) element, toStore, update, copies));
                    }
                }
                value = list;
            }
            write(field, target, value);
        }
        return target;
    }

    /** Removes the object and every link to it: single links become null, lists drop it. */
    synchronized void delete(RealmObject object) {
        checkInTransaction();
        objectsOf(object.getClass()).removeIf(stored -> stored == object);
        object.store = null;
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            List<Field> links = new ArrayList<>();
            for (Field field : fields(table.getKey())) {
                if (linksTo(field, object.getClass())) {
                    links.add(field);
                }
            }
            if (links.isEmpty()) {
                continue;
            }
            for (RealmObject holder : table.getValue()) {
                for (Field link : links) {
                    Object value = read(link, holder);
                    if (value == object) {
                        write(link, holder, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(element -> element == object);
                    }
                }
            }
        }
    }

    synchronized void deleteAll() {
        checkInTransaction();
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                object.store = null;
            }
        }
        tables.clear();
    }

    private static boolean linksTo(Field field, Class<?> clazz) {
        if (field.getType() == RealmList.class) {
            Type element = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            return element instanceof Class && ((Class<?>) element).isAssignableFrom(clazz);
        }
        return RealmObject.class.isAssignableFrom(field.getType()) && field.getType().isAssignableFrom(clazz);
    }

    static List<Field> fields(Class<?> clazz) {
        return fieldsByClass.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != RealmObject.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object value(RealmObject object, String fieldName) {
        return read(field(object.getClass(), fieldName), object);
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an object of " + clazz, e);
        }
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
