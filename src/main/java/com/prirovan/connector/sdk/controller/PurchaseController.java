package com.prirovan.connector.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseItem;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Public entry point for in-app subscription purchases. It wires the Play billing client, local
 * purchase storage and server registration, and is meant to be driven by the host activity's
 * lifecycle.
 */
public class PurchaseController {
    public static final String PURCHASE_ASSIGNMENT_USER_ID = "purchase_user_id";
    @Deprecated
    public static final int ERROR_CODE_PARSE_PURCHASE = 2;
    public static final int ERROR_CODE_REGISTER_FAILED = 3;
    public static final int ERROR_CODE_BILLING_SERVICE_UNAVAILABLE = 4;
    public static final int ERROR_CODE_PURCHASE_FAILED = 5;
    public static final int ERROR_CODE_ACKNOWLEDGE_FAILED = 40;
    public static final String PURCHASE_REGISTRATION_TRACKING_ID = "purchase_tracking_id";
    public static final String REGISTERED_PURCHASES = "registered_purchases";
    public static final String ASSIGNED_PURCHASES = "assigned_purchases";
    public static final String TAG = "PurchaseController";
    public static final String PURCHASE_PREFERENCES = "com.prirovan.connector.sdk.purchases";

    @Deprecated
    public static final int DEFAULT_PURCHASE_REQUEST_CODE = 1001;

    private Context context;
    private C1Connector connector;
    private InitInAppPurchasesListener initListener;
    private PurchaseHandler purchaseHandler;
    private boolean appWasPaused;
    private boolean isAfterPurchase;

    private BillingClientHelper billingHelper;
    private PurchaseRegistrationHelper purchaseRegistrationHelper;
    private PurchasePreferences purchasePreferences;

    /**
     * Field initializers run before the constructor body, so this listener already exists when it
     * is handed to BillingClientHelper below.
     */
    private BillingClientHelper.BillingEventsListener billingEventsListener = new BillingClientHelper.BillingEventsListener() {
        @Override
        public void onBillingConnected() {
            // Every (re)connection of the billing client re-runs registration of the device's
            // subscriptions.
            initPurchases();
        }

        @Override
        public void onPurchaseSuccess(Purchase purchase) {
            handleRecentPurchase(purchase);
        }

        @Override
        public void onPurchaseFailure(int errorCode, String errorMessage) {
            // With no handler set, billing failures are dropped silently.
            if (purchaseHandler != null) {
                purchaseHandler.onPurchaseFailure(errorCode, errorMessage);
            }
        }
    };

    /**
     * @param connector          {@link com.prirovan.connector.sdk.C1Connector}
     * @param context            {@link android.content.Context}
     * @param initInAppListener  {@link InitInAppPurchasesListener}
     * @param purchaseHandler    {@link com.prirovan.connector.sdk.controller.PurchaseHandler}
     */
    public PurchaseController(final C1Connector connector, final Context context, InitInAppPurchasesListener initInAppListener, PurchaseHandler purchaseHandler) {
        this.context = context;
        this.connector = connector;

        this.initListener = initInAppListener;
        this.purchaseHandler = purchaseHandler;

        // Order matters: the preferences are shared by both helpers, and billingHelper must exist
        // before it is passed to the registration helper.
        this.purchasePreferences = new PurchasePreferences(context);
        this.billingHelper = new BillingClientHelper(context, purchasePreferences, initInAppListener, billingEventsListener);
        this.purchaseRegistrationHelper = new PurchaseRegistrationHelper(connector, billingHelper, purchasePreferences, initInAppListener, purchaseHandler);
    }

    /**
     * Does nothing.
     *
     * @param purchaseRequestCode ignored
     */
    @Deprecated
    public void setPurchaseRequestCode(int purchaseRequestCode) {
        // no-op
    }

    @Deprecated
    public int getPurchaseRequestCode() {
        // Always -1, whatever was passed to setPurchaseRequestCode.
        return -1;
    }

    public void queryAvailableSubscriptions(final List<String> productIds, final WebServiceCallback<List<SkuDetails>> callback) {
        billingHelper.queryAvailableSubscriptions(productIds, callback);
    }

    /**
     * Does nothing and returns null.
     */
    @Deprecated
    public List<PurchaseItem> queryAvailablePurchaseItems(ArrayList<String> productIds) {
        // Always null, so callers must check for null.
        return null;
    }

    public void clearUser() {
        // After this, the next assignment for any user ID starts with an empty assigned-purchases
        // set.
        purchasePreferences.clearStoredUserId();
    }

    /**
     * Returns the purchased items as reported by the billing helper.
     */
    @Deprecated
    public Map<String, PurchasedItem> queryPurchasedItems() {
        return billingHelper.queryPurchasedItems();
    }

    /**
     * Queries the subscriptions purchased on this device.
     *
     * @return list of {@link Purchase} instances
     */
    public List<Purchase> querySubscriptions() {
        return billingHelper.querySubscriptions();
    }

    /**
     * Queries the subscriptions made on this device and hands them over for registration.
     *
     * <p>It is called automatically once the billing client is connected.
     */
    public void initPurchases() {
        // The subscriptions are queried at call time and handed over as a snapshot.
        purchaseRegistrationHelper.initPurchases(billingHelper.querySubscriptions());
    }

    /**
     * Assigns the purchases made on this device to the user specified by ID.
     *
     * @param userId ID of the user the purchases are assigned to
     * @deprecated Use {@link #assignPurchasesToUser(String, WebServiceCallback)} instead
     */
    @Deprecated
    public void assignPurchasesToUser(String userId) {
        // With a null callback, the server result is not reported back to the caller.
        assignPurchasesToUser(userId, null);
    }

    /**
     * Assigns the purchases made on this device to the user specified by ID.
     *
     * @param userId ID of the user the purchases are assigned to
     * @param callback                  callback called to receive purchases from server response for the specified user
     */
    public void assignPurchasesToUser(final String userId, final WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {
        // Only subscriptions present on the device at this moment are assigned.
        purchaseRegistrationHelper.assignPurchasesToUser(userId, billingHelper.querySubscriptions(), callback);
    }

    /**
     * Registers a purchase on the server.
     *
     * @param productId     purchase product id
     * @param transactionId purchase transaction id
     * @param pricePaid     price value paid by the user
     * @param currencyCode  ISO Code of currency
     * @param receipt       purchase receipt
     * @param callback      callback receiving the server response
     * @return true if purchase successfully registered
     */
    public boolean registerPurchase(final String productId, final String transactionId, final String pricePaid, final String currencyCode, final String receipt, final WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        // A null extra is passed, so this matches the overload with extra set to null.
        return purchaseRegistrationHelper.registerPurchase(productId, transactionId, pricePaid, currencyCode, receipt, null, callback);
    }

    /**
     * Registers a purchase on the server.
     *
     * @param productId     purchase product id
     * @param transactionId purchase transaction id
     * @param pricePaid     price value paid by the user
     * @param currencyCode  ISO Code of currency
     * @param receipt       purchase receipt
     * @param extra         a user defined string variable or a json string
     * @param callback      callback receiving the server response
     * @return true if purchase successfully registered
     */
    public boolean registerPurchase(final String productId, final String transactionId, final String pricePaid, final String currencyCode, final String receipt, final String extra, final WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        return purchaseRegistrationHelper.registerPurchase(productId, transactionId, pricePaid, currencyCode, receipt, extra, callback);
    }

    /**
     * Registers a purchase on the server.
     *
     * @param productId     purchase product id
     * @param transactionId purchase transaction id
     * @param pricePaid     price value paid by the user
     * @param currencyCode  ISO Code of currency
     * @param receipt       purchase receipt
     * @return true if purchase successfully registered
     */
    public boolean registerPurchase(final String productId, final String transactionId, final String pricePaid, final String currencyCode, final String receipt) {
        // Without a callback, only the returned boolean reports the outcome.
        return purchaseRegistrationHelper.registerPurchase(productId, transactionId, pricePaid, currencyCode, receipt, null);
    }

    /**
     * Registers a purchase on the server.
     *
     * @param productId     purchase product id
     * @param transactionId purchase transaction id
     * @param pricePaid     price value paid by the user
     * @param currencyCode  ISO Code of currency
     * @param receipt       purchase receipt
     * @param extra         a user defined string variable or a json string
     * @return true if purchase successfully registered
     */
    public boolean registerPurchase(final String productId, final String transactionId, final String pricePaid, final String currencyCode, final String receipt, final String extra) {
        return purchaseRegistrationHelper.registerPurchase(productId, transactionId, pricePaid, currencyCode, receipt, extra);
    }

    /**
     * Manually assigns a purchase to a user on the server.
     *
     * @param userId   internal Prirovan User id
     * @param productId productId to assign
     */
    public void assignPurchaseToUser(final String userId, final CharSequence productId, final WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        purchaseRegistrationHelper.assignPurchaseToUser(userId, productId, callback);
    }

    /**
     * Does nothing and returns false.
     */
    @Deprecated
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false. Purchase results arrive through the billing events listener instead.
        return false;
    }

    /**
     * Connects the billing client.
     */
    public void init() {
        billingHelper.initBillingClient();
    }

    /**
     * Invoke from {@link android.app.Activity#onDestroy()}
     */
    public void onDestroy() {
        billingHelper.disconnect();
    }

    /**
     * Invoke from {@link android.app.Activity#onPause()}
     */
    public void onPause() {
        // Remembered so that the next onResume can re-check purchases made while the app was away.
        appWasPaused = true;
    }

    /**
     * Invoke from {@link android.app.Activity#onResume()}
     */
    public void onResume() {
        // Registration is re-run only after a real pause, only when billing is ready, and not on
        // the resume that follows makePurchase. That purchase is left to the onPurchaseSuccess
        // path.
        if (appWasPaused && !isAfterPurchase && billingHelper.isBillingReady()) {
            initPurchases();
        }
        // Cleared on every resume, so only the first resume after makePurchase is skipped.
        isAfterPurchase = false;
    }

    /**
     * Starts the flow of the in app purchase through the billing helper.
     *
     * @param activity  {@link android.app.Activity}
     * @param productId {@link Purchase#getSku()}
     */
    public void makePurchase(Activity activity, final String productId, final String packageName) {
        billingHelper.makePurchase(activity, productId, packageName);
        // Set after the flow is launched so that the resume following the billing flow does not
        // trigger initPurchases as well.
        isAfterPurchase = true;
    }

    /**
     * Is called by the billing events listener after a successful purchase.
     * Acknowledges the purchase if needed and registers it.
     *
     * @param purchase The InApp purchase.
     */
    private void handleRecentPurchase(final Purchase purchase) {
        C1Logger.verbose("[handleRecentPurchase] You have bought the product: " + purchase.getSku());
        final String purchaseSku = purchase.getSku();
        // An unacknowledged purchase is registered only after acknowledgement succeeds. An
        // acknowledged one is registered straight away.
        if (!purchase.isAcknowledged()) {
            // The payload is looked up by SKU and is null when none was saved for it.
            billingHelper.acknowledgePurchase(purchase, purchasePreferences.getDeveloperPayload(purchaseSku), new BillingClientHelper.AcknowledgePurchaseListener() {
                @Override
                public void onAcknowledge(BillingResult billingResult, Purchase purchase) {
                    // A null purchase counts as failure even when the response code is OK. In that
                    // case the message reports the OK code.
                    if (purchase == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        if (purchaseHandler != null) {
                            purchaseHandler.onPurchaseFailure(ERROR_CODE_ACKNOWLEDGE_FAILED, "[acknowledgePurchase] failed with BillingResponseCode: (" + billingResult.getResponseCode() + ") and message: " + billingResult.getDebugMessage());
                        }
                    } else {
                        // Registration happens only on this success branch, never after a failed
                        // acknowledgement.
                        purchaseRegistrationHelper.registerRecentPurchase(purchase);
                    }
                }
            });
        } else {
            C1Logger.verbose("[handleRecentPurchase] purchase: " + purchaseSku + " is already acknowledged");
            purchaseRegistrationHelper.registerRecentPurchase(purchase);
        }
    }
}
