/*
 * Owns one BillingClient for the subscription product type. initBillingClient must run and connect
 * before the query, purchase and acknowledge methods can work, and it registers this helper as the
 * client's purchases listener. A purchase starts in makePurchase, which looks up the product
 * details asynchronously and launches the flow. The store then answers through onPurchasesUpdated,
 * which turns each result into BillingEventsListener calls. The query and purchase methods check
 * readiness and answer with empty results or failures instead of calling a client that is not
 * ready.
 */
package com.prirovan.connector.sdk.controller;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the Play billing client for subscriptions: connection, queries, the purchase flow and
 * acknowledgement. Results of the purchase flow go to the BillingEventsListener.
 */
class BillingClientHelper implements PurchasesUpdatedListener {
    /**
     * Receives the connection success and the outcome of every purchase flow; this helper calls it
     * directly from the billing client's callbacks.
     */
    interface BillingEventsListener {
        void onBillingConnected();

        void onPurchaseSuccess(Purchase purchase);

        void onPurchaseFailure(int errorCode, String errorMessage);
    }

    /**
     * Called whatever the response code, so the billingResult must be checked.
     */
    interface AcknowledgePurchaseListener {
        /**
         * @param purchase the purchase as the billing client holds it after acknowledgement, or null
         *                 when it does not hold it
         */
        void onAcknowledge(BillingResult billingResult, Purchase purchase);
    }

    private final Context context;
    private final InitInAppPurchasesListener initListener;
    private final BillingEventsListener billingEventsListener;
    /**
     * Null until initBillingClient runs, and acknowledgePurchase relies on that having happened.
     */
    private BillingClient billingClient;

    BillingClientHelper(Context context, PurchasePreferences purchasePreferences, InitInAppPurchasesListener initListener, BillingEventsListener billingEventsListener) {
        this.context = context;
        this.initListener = initListener;
        this.billingEventsListener = billingEventsListener;
    }

    void initBillingClient() {
        // Pending purchases are enabled, and setListener(this) routes every purchase flow result
        // to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On OK the optional init listener hears first, then the events listener. On any
                // other code, only the init listener is told, and only when it is present.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (initListener != null) {
                        initListener.onPurchaseServiceConnected();
                    }
                    billingEventsListener.onBillingConnected();
                } else if (initListener != null) {
                    initListener.onFailure(new IllegalStateException("[initBillingClient] failed with BillingResponseCode: (" + billingResult.getResponseCode() + ") and message: " + billingResult.getDebugMessage()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnection is only logged here; isBillingReady reflects it through the
                // client's isReady.
                C1Logger.verbose("[initBillingClient] billing service disconnected");
            }
        });
    }

    boolean isBillingReady() {
        // Ready means both that initBillingClient has built a client and that the client reports
        // its connection as set up.
        return billingClient != null && billingClient.isReady();
    }

    void disconnect() {
        if (billingClient != null) {
            // Does nothing before initBillingClient has built a client.
            billingClient.endConnection();
        }
    }

    /**
     * The subscriptions purchased on this device; empty while billing is not ready.
     */
    List<Purchase> querySubscriptions() {
        if (!isBillingReady()) {
            return new ArrayList<>();
        }
        // queryPurchases answers synchronously for the SUBS type.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        // A non-OK code or a null list is logged and answered with an empty list, the same value
        // returned when there are no subscriptions.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || result.getPurchasesList() == null) {
            C1Logger.error("[querySubscriptions] failed with BillingResponseCode: (" + result.getResponseCode() + ")");
            return new ArrayList<>();
        }
        // Returned as a new ArrayList that the caller may change.
        return new ArrayList<>(result.getPurchasesList());
    }

    /**
     * The subscriptions purchased on this device, by product id.
     */
    Map<String, PurchasedItem> queryPurchasedItems() {
        Map<String, PurchasedItem> purchasedItems = new HashMap<>();
        for (Purchase purchase : querySubscriptions()) {
            // Keyed by sku, so if two purchases share one, the later in the list replaces the
            // earlier. Each item carries the purchase's original JSON and signature.
            purchasedItems.put(purchase.getSku(), new PurchasedItem(purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature()));
        }
        return purchasedItems;
    }

    void queryAvailableSubscriptions(List<String> productIds, final WebServiceCallback<List<SkuDetails>> callback) {
        // Fails synchronously, before any request is made, when billing is not ready.
        if (!isBillingReady()) {
            callback.onFailure(new IllegalStateException("[queryAvailableSubscriptions] billing service unavailable"));
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(BillingClient.SkuType.SUBS).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A null details list on OK becomes an empty list, which makePurchase reads as
                    // a product that is not offered.
                    callback.onSuccess(ApiResponseStatus.OK, skuDetailsList != null ? skuDetailsList : new ArrayList<SkuDetails>());
                } else {
                    callback.onFailure(new IllegalStateException("[queryAvailableSubscriptions] failed with BillingResponseCode: (" + billingResult.getResponseCode() + ") and message: " + billingResult.getDebugMessage()));
                }
            }
        });
    }

    /**
     * Looks up the product and launches the billing flow for it. Every failure, including a product
     * that is not offered, is reported to the BillingEventsListener.
     */
    void makePurchase(final Activity activity, final String productId, String packageName) {
        if (!isBillingReady()) {
            // Readiness is checked up front so the failure reaches the events listener with the
            // BILLING_SERVICE_UNAVAILABLE code, rather than the PURCHASE_FAILED code that the
            // query's onFailure path would give.
            billingEventsListener.onPurchaseFailure(PurchaseController.ERROR_CODE_BILLING_SERVICE_UNAVAILABLE, "[makePurchase] billing service unavailable");
            return;
        }
        queryAvailableSubscriptions(Collections.singletonList(productId), new WebServiceCallback<List<SkuDetails>>() {
            @Override
            public void onSuccess(ApiResponseStatus status, List<SkuDetails> skuDetailsList) {
                // Only the first details entry is used, since the query asked for a single product
                // id.
                if (skuDetailsList.isEmpty()) {
                    billingEventsListener.onPurchaseFailure(PurchaseController.ERROR_CODE_PURCHASE_FAILED, "[makePurchase] product not offered: " + productId);
                    return;
                }
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
                // An OK here only means the flow was shown; the purchase result arrives later in
                // onPurchasesUpdated.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    billingEventsListener.onPurchaseFailure(PurchaseController.ERROR_CODE_PURCHASE_FAILED, "[makePurchase] failed with BillingResponseCode: (" + billingResult.getResponseCode() + ") and message: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                billingEventsListener.onPurchaseFailure(PurchaseController.ERROR_CODE_PURCHASE_FAILED, e.getMessage());
            }

            @Override
            public void onCancel() {
                billingEventsListener.onPurchaseFailure(PurchaseController.ERROR_CODE_PURCHASE_FAILED, "[makePurchase] cancelled");
            }
        });
    }

    /**
     * The end of a billing flow.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Every purchase in an OK update gets its own success call. Any other code, including a
        // user cancel, and an OK with a null list all become one PURCHASE_FAILED failure.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                billingEventsListener.onPurchaseSuccess(purchase);
            }
        } else {
            billingEventsListener.onPurchaseFailure(PurchaseController.ERROR_CODE_PURCHASE_FAILED, "[onPurchasesUpdated] failed with BillingResponseCode: (" + billingResult.getResponseCode() + ") and message: " + billingResult.getDebugMessage());
        }
    }

    void acknowledgePurchase(final Purchase purchase, String developerPayload, final AcknowledgePurchaseListener listener) {
        // The purchase token identifies what to acknowledge, and the developer payload is passed
        // along with it.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .setDeveloperPayload(developerPayload)
                .build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Purchase acknowledged = null;
                // Re-reads the subscriptions after the response so the listener gets the client's
                // current copy of the purchase, matched by token. The last match wins, and no
                // match, or billing not being ready, gives null.
                for (Purchase p : querySubscriptions()) {
                    if (p.getPurchaseToken().equals(purchase.getPurchaseToken())) {
                        acknowledged = p;
                    }
                }
                listener.onAcknowledge(billingResult, acknowledged);
            }
        });
    }
}
