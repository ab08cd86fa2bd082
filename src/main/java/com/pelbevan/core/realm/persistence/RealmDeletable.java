/*
 * Implemented by RealmPageDocURL and RealmPageMeta; RealmUtil cascades through lists of these.
 */
package com.pelbevan.core.realm.persistence;

/**
 * A Realm model that deletes itself together with the objects it owns.
 */
public interface RealmDeletable {

    void deleteFromRealmCascade();
}
