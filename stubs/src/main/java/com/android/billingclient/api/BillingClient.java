/*
 * Stand-in for Google Play Billing (a billing service): only the members this project calls.
 * It answers unpaid: no product is offered, no purchase is owned, and a purchase flow ends
 * USER_CANCELED. Results are handed to the listeners before the call returns.
 *
 * Test-only: a test's own call may fill TEST_SKU_DETAILS (products offered), TEST_PURCHASES
 * (purchases owned) or set testFlowPurchase (the purchase the next flow ends with). Nothing else
 * sets them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    /** Test-only: the products offered. */
    public static final List<SkuDetails> TEST_SKU_DETAILS = new CopyOnWriteArrayList<>();
    /** Test-only: the purchases owned. */
    public static final List<Purchase> TEST_PURCHASES = new CopyOnWriteArrayList<>();
    /** Test-only: when set, the next purchase flow ends with this purchase (then it is cleared). */
    public static Purchase testFlowPurchase;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This build accepts a null listener and a missing call to enablePendingPurchases, where
         * Play Billing's build throws for either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(TEST_PURCHASES));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (SkuDetails skuDetails : TEST_SKU_DETAILS) {
            if (params.getSkusList().contains(skuDetails.getSku())) {
                details.add(skuDetails);
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        Purchase purchase = testFlowPurchase;
        testFlowPurchase = null;
        if (purchase != null && purchase.getSku().equals(params.getSkuDetails().getSku())) {
            TEST_PURCHASES.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * When not connected, this stub reports ITEM_NOT_OWNED, where Play Billing reports
     * SERVICE_DISCONNECTED.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : TEST_PURCHASES) {
            if (ready && purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                    TEST_PURCHASES.set(TEST_PURCHASES.indexOf(purchase), new Purchase(json.toString(), purchase.getSignature()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
                return;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"));
    }
}
