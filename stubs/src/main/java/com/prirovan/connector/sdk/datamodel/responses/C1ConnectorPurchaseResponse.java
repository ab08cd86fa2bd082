/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.datamodel.responses;

public class C1ConnectorPurchaseResponse {
    private final String purchase_id;

    public C1ConnectorPurchaseResponse(String purchase_id) {
        this.purchase_id = purchase_id;
    }

    public String getPurchase_id() {
        return purchase_id;
    }
}
