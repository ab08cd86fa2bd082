/*
 * Reconciles purchases reported by the billing library with a remote service through the
 * connector. Each purchase is acknowledged when needed, registered, and assigned to a user, and
 * successes are persisted in identity sets stored under "registered_purchases" and
 * "assigned_purchases". initPurchases sorts the active purchases into unacknowledged, unregistered
 * and unassigned lists and builds an InitPurchasesHelper from their sizes. It then routes each
 * purchase to acknowledge-and-register or to assign, and tells the helper every outcome; the
 * helper's listener forwards the result and ends the run. assignPurchasesToUser and
 * registerRecentPurchase are separate entry points that report through a caller's callback or the
 * PurchaseHandler. Callbacks that change the shared sets synchronize on this instance.
 */
package com.prirovan.connector.sdk.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseIdentity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PurchaseRegistrationHelper {
    /**
     * Set when assignPurchasesToUser starts and decremented as its requests succeed or fail;
     * reaching zero only produces a log line.
     */
    private int initProcesses = 0;
    /**
     * Blocks overlapping initPurchases runs. It is set under the instance lock and cleared in the
     * OnInitializedListener, so a second call made while a run is pending returns at once.
     */
    private boolean isInitializing;

    private @NonNull C1Connector connector;
    private @NonNull BillingClientHelper billingHelper;
    private @NonNull PurchasePreferences preferences;
    /**
     * Replaced on each initPurchases run. The callbacks below read this field when they fire
     * rather than capturing it, so they report to whichever helper is current.
     */
    private InitPurchasesHelper initPurchasesHelper;
    /**
     * Collects per-purchase results for the caller of assignPurchasesToUser; null when that caller
     * gave no callback.
     */
    private @Nullable AssignedPurchasesCallbackHelper assignPurchasesHelper;
    private @Nullable InitInAppPurchasesListener initListener;
    private @Nullable PurchaseHandler purchaseHandler;

    PurchaseRegistrationHelper(
            @NonNull C1Connector connector,
            @NonNull BillingClientHelper billingHelper,
            @NonNull PurchasePreferences preferences,
            @Nullable InitInAppPurchasesListener initListener,
            @Nullable PurchaseHandler purchaseHandler) {
        this.connector = connector;
        this.billingHelper = billingHelper;
        this.preferences = preferences;
        this.initListener = initListener;
        this.purchaseHandler = purchaseHandler;
    }

    /**
     * Sends one assign request per purchase not yet recorded as assigned for user_id. Each OK
     * response adds the purchase's identity to the user's assigned set and saves the whole set
     * again, so the stored set grows by one per success. When a callback is given, results are
     * gathered by an AssignedPurchasesCallbackHelper sized to the number of requests sent.
     */
    void assignPurchasesToUser(String user_id, List<Purchase> purchases,
            WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {
        // Every callback created below captures this one set, which is why they change it only
        // under the instance lock.
        final Set<PurchaseIdentity> assignedPurchases
                = preferences.getAssignedPurchaseIds(user_id);
        C1Logger.verbose("#ASSIGN assignPurchasesToUser Purchases: "
                + assignedPurchases.toString());

        // Keyed by SKU, so a later purchase with the same SKU replaces an earlier one. With
        // purchases [a1, a2], both of SKU "a", only a2 reaches getUnassignedPurchases.
        Map<String, Purchase> skuMap = mapPurchasesToSku(purchases);
        List<Purchase> unassignedPurchases =
                preferences.getUnassignedPurchases(skuMap, user_id);

        // With a callback and nothing to assign, the caller gets an immediate success with an
        // empty id array. Without a callback the method goes on, and the loop below simply runs
        // zero times.
        if (unassignedPurchases.isEmpty() && callback != null) {
            callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorAssignPurchasesResponse(
                    new String[0]));
            return;
        }

        assignPurchasesHelper = callback != null
                ? new AssignedPurchasesCallbackHelper(unassignedPurchases.size(), callback)
                : null;
        initProcesses = purchases.size();

        for (final Purchase purchase : unassignedPurchases) {
            WebServiceCallback<C1ConnectorPurchaseResponse> assignCallback =
                    new WebServiceCallback<C1ConnectorPurchaseResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus status,
                        C1ConnectorPurchaseResponse result) {
                    // A non-OK status is neither recorded nor passed to the aggregate helper, but
                    // it still counts as a returned request.
                    if (status == ApiResponseStatus.OK) {
                        synchronized (PurchaseRegistrationHelper.this) {
                            assignedPurchases.add(new PurchaseIdentity(purchase));
                            preferences.savePurchaseIdentitySet(
                                    "assigned_purchases",
                                    assignedPurchases);
                            if (assignPurchasesHelper != null) {
                                assignPurchasesHelper.addOnSuccess(result);
                            }
                        }
                    }
                    initProcesses--;
                    if (initProcesses == 0) {
                        C1Logger.verbose("#ASSIGN All done.");
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    initProcesses--;
                    C1Logger.error("#ASSIGN Error");
                    if (assignPurchasesHelper != null) {
                        assignPurchasesHelper.addOnFailure(e);
                    }
                }

                @Override public void onCancel() {
                    if (assignPurchasesHelper != null) {
                        assignPurchasesHelper.addOnCancel();
                    }
                }
            };

            // Only the purchase token identifies the purchase here; the tracking id is passed as
            // null.
            assignPurchaseToUser(null, purchase.getPurchaseToken(), assignCallback);
        }
    }

    /**
     * A PreferencesException thrown while the connector starts the request reaches the caller
     * through callback.onFailure rather than as an exception.
     */
    void assignPurchaseToUser(@Nullable String tracking_id, @NonNull CharSequence purchase_token,
            @NonNull WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        try {
            connector.assignPurchasesToUser(tracking_id, purchase_token, callback);
        } catch (PreferencesException ex) {
            C1Logger.error("Error registering purchase.", ex);
            callback.onFailure(ex);
        }
    }

    /**
     * Reconciles the active purchases with the stored registered set (keyed by tracking id) and
     * assigned set (keyed by user id). Each purchase's outcome is reported to initPurchasesHelper,
     * and the init listener gets the summary once the helper's listener fires.
     */
    void initPurchases(List<Purchase> activePurchases) {
        // Check and set share one lock with the listener that clears the flag, so two threads
        // cannot both start a run.
        synchronized (this) {
            if (isInitializing) {
                return;
            }
            isInitializing = true;
        }
        final String trackingId = connector.getTrackingId();
        final String userId = connector.getUserId();

        final Set<PurchaseIdentity> registeredPurchases
                = preferences.getRegisteredPurchaseIds(trackingId);
        final Set<PurchaseIdentity> assignedPurchases
                = preferences.getAssignedPurchaseIds(userId);

        final String
                storedUserId = preferences.getStoredUserId();

        // Both lists are fresh copies, so adding to them below leaves the stored sets untouched.
        List<Purchase> unknownRegisteredPurchases
                = getUnknownPurchases(activePurchases, registeredPurchases);
        List<Purchase> unknownAssignedPurchases =
                getUnknownPurchases(activePurchases, assignedPurchases);

        // An unacknowledged purchase joins both unknown lists even when it is already recorded, so
        // it is registered and its assignment counted again. Example: active [A, B], A
        // unacknowledged but registered, B acknowledged but unregistered, gives unacknowledged [A]
        // and unknown registered [B, A].
        List<Purchase> unacknowledgedPurchases = new ArrayList<>();
        for (Purchase p : activePurchases) {
            if (!p.isAcknowledged()) {
                unacknowledgedPurchases.add(p);
                // contains prevents duplicates when the purchase was already unknown, because the
                // helper's totals come from these list sizes.
                if (!unknownRegisteredPurchases.contains(p)) {
                    unknownRegisteredPurchases.add(p);
                }
                if (!unknownAssignedPurchases.contains(p)) {
                    unknownAssignedPurchases.add(p);
                }
            }
        }

        C1Logger.verbose("#INIT " + activePurchases.size()
                + " active purchases: " + activePurchases.toString());
        C1Logger.verbose("#INIT " + unacknowledgedPurchases.size()
                + " unacknowledged purchases: " + unacknowledgedPurchases.toString());
        C1Logger.verbose("#INIT " + registeredPurchases.size()
                + " registered purchases: " + registeredPurchases.toString());
        C1Logger.verbose("#INIT " + assignedPurchases.size()
                + " assigned purchases: " + assignedPurchases.toString());

        // Built before any request goes out, so callbacks that fire straight away find the helper
        // already in place.
        createInitPurchaseHelper(activePurchases, unacknowledgedPurchases,
                unknownRegisteredPurchases, unknownAssignedPurchases);

        // Nothing needs a request, so the result is delivered right away with no callbacks
        // pending.
        if (unacknowledgedPurchases.isEmpty()
                && unknownRegisteredPurchases.isEmpty()
                && unknownAssignedPurchases.isEmpty()) {
            initPurchasesHelper.invokeCallback();
            return;
        }

        // The register branch wins: acknowledgeAndRegisterPurchase also reports the assignment
        // outcome, so such a purchase never also goes through assignPurchase. An unassigned
        // purchase with no stored user id is counted as a failed assignment without any request.
        for (Purchase purchase : activePurchases) {
            if (unacknowledgedPurchases.contains(purchase)
                    || unknownRegisteredPurchases.contains(purchase)) {
                acknowledgeAndRegisterPurchase(purchase, registeredPurchases,
                        assignedPurchases, storedUserId);
            } else if (!TextUtils.isEmpty(storedUserId)
                    && unknownAssignedPurchases.contains(purchase)) {
                assignPurchase(purchase, assignedPurchases);
            } else if (unknownAssignedPurchases.contains(purchase)) { //i.e. userId is not available
                initPurchasesHelper.addFailedAssignedPurchase(purchase);
            }
        }
    }

    /**
     * The four list sizes give the helper the totals it checks the reported outcomes against.
     */
    private void createInitPurchaseHelper(List<Purchase> activePurchases,
            List<Purchase> unacknowledgedPurchases, List<Purchase> unknownRegisteredPurchases,
            List<Purchase> unknownAssignedPurchases) {
        initPurchasesHelper = new InitPurchasesHelper(
                activePurchases.size(), unacknowledgedPurchases.size(),
                unknownRegisteredPurchases.size(), unknownAssignedPurchases.size(),
                new InitPurchasesHelper.OnInitializedListener() { //this gets triggered when all the requests are returned
                    @Override
                    public void onInitialized() {
                        // Holding the lock while clearing isInitializing pairs with the guard at
                        // the start of initPurchases.
                        synchronized (PurchaseRegistrationHelper.this) {
                            C1Logger.verbose("#INIT finished purchase initialization");
                            // Only an InitInAppPurchasesListener2 receives the summary; any other
                            // listener gets nothing here. The instanceof test is false for null on
                            // its own.
                            if (initListener != null
                                    && initListener instanceof InitInAppPurchasesListener2) {
                                ((InitInAppPurchasesListener2) initListener).onPurchasesInitialized(
                                        initPurchasesHelper.toInitPurchasesResponse());
                            }
                            isInitializing = false;
                        }
                    }
                }
        );
    }

    /**
     * Acknowledges the purchase first when it is unacknowledged, then registers it. A failure at
     * any stage is also reported as a failure of each stage it blocks: a failed acknowledgement
     * counts as failed acknowledgement, registration and assignment.
     */
    private void acknowledgeAndRegisterPurchase(Purchase purchase,
            final Set<PurchaseIdentity> registeredPurchases,
            final Set<PurchaseIdentity> assignedPurchases, final String storedUserId) {
        WebServiceCallback<C1ConnectorPurchaseResponse> registerCallback
                = new WebServiceCallback<C1ConnectorPurchaseResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseResponse result) {
                C1Logger.verbose("#INIT registered purchase: "
                        + purchase.getSku() + " as: " + result.getPurchase_id());
                if (status == ApiResponseStatus.OK) {
                    synchronized (PurchaseRegistrationHelper.this) {
                        registeredPurchases.add(new PurchaseIdentity(purchase));
                        preferences.savePurchaseIdentitySet(
                                "registered_purchases", registeredPurchases);
                        // Registration counts as assigning the purchase when a stored user id or a
                        // web token is present. Lines below use the same test to report the
                        // assignment as done or failed.
                        if (!TextUtils.isEmpty(storedUserId)
                                || !TextUtils.isEmpty(connector.getJSONWebToken())) {
                            assignedPurchases.add(new PurchaseIdentity(purchase));
                            preferences.savePurchaseIdentitySet(
                                    "assigned_purchases", assignedPurchases);
                        }
                    }
                }
                // The helper hears of the registration even when the status is not OK; only the
                // persisted set depends on OK.
                initPurchasesHelper.addRegisteredPurchase(purchase);

                if (TextUtils.isEmpty(storedUserId)
                        && TextUtils.isEmpty(connector.getJSONWebToken())) {
                    initPurchasesHelper.addFailedAssignedPurchase(purchase);
                } else {
                    initPurchasesHelper.addAssignedPurchase(purchase);
                }
            }

            @Override
            public void onFailure(Exception e) {
                C1Logger.error("#INIT register Error");
                initPurchasesHelper.addFailedRegisteredPurchase(purchase);
                initPurchasesHelper.addFailedAssignedPurchase(purchase);
            }

            @Override public void onCancel() {
                initPurchasesHelper.addFailedRegisteredPurchase(purchase);
                initPurchasesHelper.addFailedAssignedPurchase(purchase);
            }
        };

        // Only unacknowledged purchases go through the billing helper. After a good
        // acknowledgement, the purchase object it returns supplies the JSON, signature and SKU
        // that get registered.
        if (!purchase.isAcknowledged()) {
            C1Logger.verbose("#INIT acknowledge: " + purchase.getOriginalJson());
            billingHelper.acknowledgePurchase(
                    purchase,
                    preferences.getDeveloperPayload(purchase.getSku()),
                    new BillingClientHelper.AcknowledgePurchaseListener() {
                @Override public void onAcknowledge(BillingResult result, Purchase p) {
                    if (p != null && result.getResponseCode()
                            == BillingClient.BillingResponseCode.OK) {
                        C1Logger.verbose("#INIT registering: " + p.getOriginalJson());
                        // Outcomes are reported with the purchase from the active list, not p,
                        // since the helper's totals were built from those lists.
                        initPurchasesHelper.addAcknowledgedPurchase(purchase);
                        registerPurchase(null, p.getOriginalJson(), p.getSignature(),
                                p.getSku(), storedUserId, registerCallback);
                    } else {
                        initPurchasesHelper.addFailedAcknowledgedPurchase(purchase);
                        initPurchasesHelper.addFailedRegisteredPurchase(purchase);
                        initPurchasesHelper.addFailedAssignedPurchase(purchase);
                    }
                }
            });
        } else {
            C1Logger.verbose("#INIT registering: " + purchase.getOriginalJson());
            registerPurchase(null, purchase.getOriginalJson(),
                    purchase.getSignature(), purchase.getSku(), storedUserId, registerCallback);
        }
    }

    /**
     * Assigns an already registered purchase by its token and reports the outcome to
     * initPurchasesHelper. The assigned set is updated and saved only on an OK status, but the
     * assignment is counted as done for any status.
     */
    private void assignPurchase(final Purchase purchasedItem,
            final Set<PurchaseIdentity> assignedPurchases) {
        WebServiceCallback<C1ConnectorPurchaseResponse> assignCallback
                = new WebServiceCallback<C1ConnectorPurchaseResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseResponse result) {
                C1Logger.verbose("#INIT assigned purchase: "
                        + purchasedItem.getSku() + " as: " + result.getPurchase_id());
                if (status == ApiResponseStatus.OK) {
                    synchronized (PurchaseRegistrationHelper.this) {
                        assignedPurchases.add(new PurchaseIdentity(purchasedItem));
                        preferences.savePurchaseIdentitySet(
                                "assigned_purchases", assignedPurchases);
                    }
                }
                initPurchasesHelper.addAssignedPurchase(purchasedItem);
            }

            @Override
            public void onFailure(Exception e) {
                C1Logger.error("#INIT assign Error");
                initPurchasesHelper.addFailedAssignedPurchase(purchasedItem);
            }

            @Override public void onCancel() {
                initPurchasesHelper.addFailedAssignedPurchase(purchasedItem);
            }
        };

        C1Logger.verbose("#INIT assigning: " + purchasedItem.getOriginalJson());
        assignPurchaseToUser(null, purchasedItem.getPurchaseToken(), assignCallback);
    }

    /**
     * The connector receives userId, not storedUserId; this overload passes null for it.
     */
    private boolean registerPurchase(@Nullable String tracking_id, @NonNull String purchase,
            @NonNull String key, @NonNull String sku, String storedUserId,
            @NonNull WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        return registerPurchase(tracking_id, purchase, key, sku, storedUserId, null, callback);
    }

    /**
     * Returns true once the request is handed to the connector. It returns false when the
     * connector throws PreferencesException, and by then callback.onFailure has already run.
     */
    boolean registerPurchase(@Nullable String tracking_id, @NonNull String purchase,
            @NonNull String key, @NonNull String sku, String storedUserId, @Nullable String userId,
            @NonNull WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        try {
            connector.registerPurchase(tracking_id, purchase, key, sku, userId, callback);
            return true;
        } catch (PreferencesException ex) {
            C1Logger.error("Error registering purchase.", ex);
            callback.onFailure(ex);
        }
        return false;
    }

    /**
     * Starts a registration whose result is only logged on success; failure and cancel are
     * ignored. The return value means the same as in the overload above.
     */
    boolean registerPurchase(@Nullable String tracking_id, @NonNull String purchase,
            @NonNull String key, @NonNull String sku, String storedUserId, @Nullable String userId
    ) {
        try {
            connector.registerPurchase(tracking_id, purchase, key, sku, userId,
                    new WebServiceCallback<C1ConnectorPurchaseResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseResponse result) {
                    C1Logger.verbose(status.name());
                }

                @Override
                public void onFailure(Exception e) {
                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        } catch (PreferencesException ex) {
            C1Logger.error("Error registering purchase.", ex);
        }
        return false;
    }

    /**
     * Registers the most recent purchase and stores it as registered, and as assigned when a
     * user id or web token is available
     * @param recentPurchase most recent purchase
     */
    void registerRecentPurchase(Purchase recentPurchase) {
        // The stored user id decides below whether the purchase is also recorded as assigned.
        final String userId = preferences.getStoredUserId();
        final String sku = recentPurchase.getSku();
        final String purchaseToken = recentPurchase.getPurchaseToken();
        final String originalJson = recentPurchase.getOriginalJson();
        final String signature = recentPurchase.getSignature();
        // All fields are read before the request so the callback can build the identity without
        // going back to the purchase.
        final String orderId = recentPurchase.getOrderId();
        C1Logger.verbose("[registerRecentPurchase] registering: " + sku);

        registerPurchase(null, originalJson,
                signature, sku, userId,
                new WebServiceCallback<C1ConnectorPurchaseResponse>() {
                    @Override
                    public void onSuccess(ApiResponseStatus status,
                            C1ConnectorPurchaseResponse result){
                        C1Logger.verbose("[registerRecentPurchase] registered: "+sku);

                        // Loaded from preferences when the response arrives, so the update applies
                        // to the latest stored set rather than a copy taken earlier.
                        Set<PurchaseIdentity> registeredPurchases =
                                preferences.loadPurchaseIdentitySet(
                                        "registered_purchases");
                        // Built from SKU, token and order id, the same fields captured above.
                        PurchaseIdentity purchaseIdentity =
                                new PurchaseIdentity(sku, purchaseToken, orderId);
                        registeredPurchases.add(purchaseIdentity);
                        preferences.savePurchaseIdentitySet(
                                "registered_purchases", registeredPurchases);

                        // Same rule as in acknowledgeAndRegisterPurchase: a stored user id or a
                        // web token makes the registration count as an assignment.
                        if (!TextUtils.isEmpty(userId)
                                || !TextUtils.isEmpty(connector.getJSONWebToken())) {
                            Set<PurchaseIdentity> assignedPurchases =
                                    preferences.loadPurchaseIdentitySet(
                                            "assigned_purchases");
                            assignedPurchases.add(purchaseIdentity);
                            preferences.savePurchaseIdentitySet(
                                    "assigned_purchases", assignedPurchases);
                        }

                        // The handler is told of success after both sets are saved, whatever the
                        // response status.
                        if (purchaseHandler != null) {
                            purchaseHandler.onPurchaseSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Exception e){
                        onPurchaseFailure();
                    }

                    @Override
                    public void onCancel() {
                        onPurchaseFailure();
                    }
                }
        );
    }


    /**
     * Failure and cancel both become ERROR_CODE_REGISTER_FAILED; without a handler nothing is
     * reported.
     */
    private void onPurchaseFailure(){
        if (purchaseHandler == null){
            return;
        }
        purchaseHandler.onPurchaseFailure(PurchaseController.ERROR_CODE_REGISTER_FAILED,
                "Register purchase failed");
    }

    private Map<String, Purchase> mapPurchasesToSku(List<Purchase> purchases) {
        Map<String, Purchase> purchaseMap = new HashMap<>();
        for (Purchase p : purchases) {
            purchaseMap.put(p.getSku(), p);
        }
        return purchaseMap;
    }

    /**
     * Gets a list of purchases that are in purchases but not in knownPurchases
     * @param purchases a collection of purchases
     * @param knownPurchases a set of known purchases (registered or assigned)
     * @return a list of unknown purchases
     */
    private List<Purchase> getUnknownPurchases(Collection<Purchase> purchases,
            Set<PurchaseIdentity> knownPurchases) {
        List<Purchase> newPurchases = new ArrayList<>();
        for (Purchase p : purchases) {
            // Known purchases are matched by PurchaseIdentity equality, not by the Purchase
            // object. If the set holds A's identity, purchases [A, B] give [B], and input order is
            // kept.
            PurchaseIdentity purchaseIdentity = new PurchaseIdentity(p);
            if (!knownPurchases.contains(purchaseIdentity)) {
                newPurchases.add(p);
            }
        }
        return newPurchases;
    }
}
