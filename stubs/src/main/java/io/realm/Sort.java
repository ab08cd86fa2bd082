/* Stand-in for Realm (io.realm), whose storage engine is native code for Android devices only: only the members this project calls. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
