/*
 * Reads the preferences row that RealmRepository's initial data inserts.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.pelbevan.core.realm.models.UserPreferences;
import com.pelbevan.core.realm.persistence.ObjectSpecification;

import io.realm.Realm;

/**
 * The single stored UserPreferences row.
 */
public class UserPreferenceSpecification implements ObjectSpecification<UserPreferences> {

    @Override
    public UserPreferences toRealmObject(Realm realm) {
        // findFirst applies no filter or sort, so if more rows existed, the first in Realm's order
        // would come back.
        return realm.where(UserPreferences.class).findFirst();
    }
}
