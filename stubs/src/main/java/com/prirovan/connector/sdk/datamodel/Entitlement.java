/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.datamodel;

public class Entitlement {
    private final String entitlement_id;

    public Entitlement(String entitlement_id) {
        this.entitlement_id = entitlement_id;
    }

    public String getEntitlement_id() {
        return entitlement_id;
    }
}
