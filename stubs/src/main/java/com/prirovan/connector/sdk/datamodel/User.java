/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.datamodel;

public class User {
    private final String id;

    public User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
