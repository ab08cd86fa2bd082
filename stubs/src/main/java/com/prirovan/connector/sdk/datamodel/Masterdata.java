/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.datamodel;

/** A user's master data: the e-mail the user signed in with. */
public class Masterdata {
    private final String email;

    public Masterdata(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
