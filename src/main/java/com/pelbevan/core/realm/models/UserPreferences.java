/*
 * Realm model holding one user setting, the number of editions to keep on the device. It is read
 * and written through the same Ensighten-reporting accessors, which delegate to realmGet$ and
 * realmSet$ for Realm proxies.
 */
package com.pelbevan.core.realm.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.UserPreferencesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm object to store user preferences
 */
public class UserPreferences extends RealmObject implements RealmDeletable, UserPreferencesRealmProxyInterface {

    /**
     * Number of editions to keep in the device
     */
    private int numberOfEditionsToKeep;

    public int getNumberOfEditionsToKeep() {
        Ensighten.evaluateEvent(this, "getNumberOfEditionsToKeep", null);
        return realmGet$numberOfEditionsToKeep();
    }

    public void setNumberOfEditionsToKeep(int numberOfEditionsToKeep) {
        Ensighten.evaluateEvent(this, "setNumberOfEditionsToKeep", new Object[] {numberOfEditionsToKeep});
        realmSet$numberOfEditionsToKeep(numberOfEditionsToKeep);
    }

    public UserPreferences() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets the count through realmSet$ after any proxy context injection, so new
     * UserPreferences(3) gives an unmanaged object holding 3. No range check is made, so zero or
     * negative values are kept as given.
     */
    public UserPreferences(int numberOfEditionsToKeep) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$numberOfEditionsToKeep(numberOfEditionsToKeep);
    }

    @Override
    public void deleteFromRealmCascade() {
        Ensighten.evaluateEvent(this, "deleteFromRealmCascade", null);
        // Calls deleteFromRealm with no isManaged check, so the instance must be managed when this
        // runs.
        deleteFromRealm();
    }

    @Override
    public int realmGet$numberOfEditionsToKeep() {
        Ensighten.evaluateEvent(this, "realmGet$numberOfEditionsToKeep", null);
        return numberOfEditionsToKeep;
    }

    @Override
    public void realmSet$numberOfEditionsToKeep(int numberOfEditionsToKeep) {
        Ensighten.evaluateEvent(this, "realmSet$numberOfEditionsToKeep", new Object[] {numberOfEditionsToKeep});
        this.numberOfEditionsToKeep = numberOfEditionsToKeep;
    }
}
