/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.model;

public class PurchasedItem {
    private final String productId;
    private final String purchaseData;
    private final String signature;

    public PurchasedItem(String productId, String purchaseData, String signature) {
        this.productId = productId;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    public String getProductId() {
        return productId;
    }

    public String getPuchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }
}
