/* Stand-in for Realm (io.realm), whose storage engine is native code for Android devices only: only the members this project calls. */
package io.realm.internal;

/** Implemented by generated proxy classes only; no class of the stand-in implements it. */
public interface RealmObjectProxy {
    /**
     * Realm's interface also declares realmGet$proxyState.
     */
    void realm$injectObjectContext();
}
