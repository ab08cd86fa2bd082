/*
 * Declares one int accessor pair for the number of editions to keep.
 */
package io.realm;

public interface UserPreferencesRealmProxyInterface {
    public int realmGet$numberOfEditionsToKeep();
    public void realmSet$numberOfEditionsToKeep(int value);
}
