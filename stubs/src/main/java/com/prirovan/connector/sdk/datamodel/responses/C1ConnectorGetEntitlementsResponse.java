/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Entitlement;

import java.util.List;

public class C1ConnectorGetEntitlementsResponse {
    private final List<Entitlement> entitlements;

    public C1ConnectorGetEntitlementsResponse(List<Entitlement> entitlements) {
        this.entitlements = entitlements;
    }

    public List<Entitlement> getEntitlements() {
        return entitlements;
    }
}
