/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.model.entity;

/** Which entitlements to retrieve: those of a store. */
public class EntitlementEntity {
    private final Retrieve retrieve;
    private final String value;

    private EntitlementEntity(Retrieve retrieve, String value) {
        this.retrieve = retrieve;
        this.value = value;
    }

    public enum Retrieve {
        STORE_ID;

        public EntitlementEntity initValue(String value) {
            return new EntitlementEntity(this, value);
        }
    }
}
