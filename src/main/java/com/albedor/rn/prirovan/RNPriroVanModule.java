/*
 * Bridges a connector SDK for login, entitlements and in-app purchases into React Native, keeping
 * one connector and its settings in static fields that every module instance shares. Native code
 * calls setupModule first; it builds the connector, starts the purchase service and device
 * registration, then wakes every ready() promise that was parked meanwhile. Login is a chain of
 * callbacks (login ticket, global session, service ticket, service session, entitlements), each
 * step started from the previous step's success, with any failure, cancel or thrown exception
 * rejecting the same promise. Purchase outcomes flow through the shared handler from
 * RNPriroVanPurchaseHandlerManager, and the stored-data methods delegate to the
 * RNPriroVanUserStore installed by useSharedPreferences.
 */
package com.albedor.rn.prirovan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.controller.InitInAppPurchasesListener;
import com.prirovan.connector.sdk.controller.PurchaseHandler;
import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.PurchaseItem;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.model.entity.EntitlementEntity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.albedor.rn.prirovan.listeners.RNPriroVanActionListener;
import com.albedor.rn.prirovan.listeners.RNPriroVanInitializationListener;
import com.albedor.rn.prirovan.listeners.RNPriroVanInitializationListenersManager;
import com.albedor.rn.prirovan.listeners.RNPriroVanReactNativeActionListener;
import com.albedor.rn.prirovan.purchase.RNPriroVanPurchaseHandler;
import com.albedor.rn.prirovan.purchase.RNPriroVanPurchaseHandlerManager;
import com.albedor.rn.prirovan.util.RNPriroVanUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * login, loginWithTicket, autoLogin, logout, makePurchase, getAvailablePurchases, getPurchases and
 * getEntitlements reject with C1_NOT_INIT while the static connector is null, so calls made before
 * setup fail at once. ready() waits instead, info resolves an empty map, and the stored-data
 * methods do not look at the connector at all.
 */
public class RNPriroVanModule extends ReactContextBaseJavaModule {
    private static final String TAG = "RNPriroVanModule";

    /**
     * Service id saved by setupModule; the login chain, autoLogin and logout pass it to the
     * connector, so they always use the value from the most recent setupModule call.
     */
    private static String serviceId;
    /**
     * Store id saved by setupModule and used to filter entitlements in loginWithTicket and
     * autoLogin; getEntitlements takes its store id from the JavaScript options instead.
     */
    private static String storeId;

    /**
     * Set only when setupModule receives an Activity; while it stays null, makePurchase rejects
     * before it queries anything.
     */
    private static Activity parentActivity;
    private static RNPriroVanPurchaseHandler purchaseHandler;
    /**
     * Assigned only inside setupModule's try block, so if the constructor throws, it keeps its
     * previous value, which is null on the first setup. A non-null value is what ready() and the
     * other methods treat as initialized.
     */
    private static C1Connector connector;
    /**
     * Null until useSharedPreferences runs; until then each stored-data method hits a
     * NullPointerException inside its try block and rejects with its own error code.
     */
    private static RNPriroVanUserStore userStore;

    /**
     * All state is static, so creating several module instances still shares one connector, one
     * store and one set of ids.
     */
    public RNPriroVanModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Created lazily on first call, without synchronization. setupModule and makePurchase use
     * RNPriroVanPurchaseHandlerManager.getHandler(), not this instance.
     */
    public static RNPriroVanPurchaseHandler getPurchaseHandler() {
        if (purchaseHandler == null) {
            purchaseHandler = new RNPriroVanPurchaseHandler();
        }
        return purchaseHandler;
    }

    /**
     * Returns null until setupModule has built a connector; native callers can use this to check
     * whether setup succeeded, since setupModule itself never throws.
     */
    public static C1Connector getConnector() {
        return connector;
    }

    /**
     * Must be called from native code before JavaScript uses anything that needs the connector. It
     * builds settings from the arguments, creates the connector, connects the purchase service,
     * registers the device for the service and finally notifies parked ready() callers. Errors are
     * only logged, so the outcome is visible only through the log and getConnector().
     */
    public static void setupModule(
            Context context,
            String apiBaseUrl,
            String clientKey,
            String clientSecret,
            String appId,
            String serviceId,
            String cipBaseUrl,
            String storeId
    ) {
        // A non-Activity context still initializes the connector but leaves parentActivity unset,
        // so a later makePurchase rejects with C1_NOT_INIT.
        if (context instanceof  Activity) {
            RNPriroVanModule.parentActivity = (Activity) context;
        } else {
            Log.w(TAG, "setupModule: About to initialize C1 from a non-Activity context");
        }

        C1ConnectorSettings c1Settings = new C1ConnectorSettings();
        c1Settings.setApiBaseUrl(apiBaseUrl);
        c1Settings.setOrigin("app");
        c1Settings.setIp("0.0.0.0");
        c1Settings.setClientKey(clientKey);
        c1Settings.setClientSecret(clientSecret);

        c1Settings.setCipBaseUrl(cipBaseUrl);
        c1Settings.setStoreId(storeId);

        c1Settings.setAppId(appId);

        try {
            // If this constructor throws, control jumps to the catch blocks and skips purchase
            // setup, the id assignments and device registration below.
            connector = new C1Connector(context, c1Settings);

            // Purchase results go to the handler from RNPriroVanPurchaseHandlerManager.
            // makePurchase adds its per-purchase listeners to that same manager handler, not to
            // getPurchaseHandler(), and this is how results reach its promise. Both callbacks here
            // only log.
            connector.initializeInAppPurchases(
                    serviceId,
                    new InitInAppPurchasesListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.i(TAG, "setupModule: initializeInAppPurchases: onFailure");
                        }

                        @Override
                        public void onPurchaseServiceConnected() {
                            Log.i(TAG, "setupModule: initializeInAppPurchases: onPurchaseServiceConnected");
                        }
                    },
                    RNPriroVanPurchaseHandlerManager.getHandler()
            );

            RNPriroVanModule.serviceId = serviceId;
            RNPriroVanModule.storeId = storeId;

            connector.enableNetworkSecurityHeader(true);

            // The callbacks only log, and nothing here waits for them, so onConnectorInitComplete
            // can run and resolve ready() promises before registration reports back.
            connector.registerDeviceForService(
                    serviceId,
                    new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                        public void onSuccess(ApiResponseStatus status, C1ConnectorTrackingIdResponse response) {
                            Log.i(TAG, "setupModule: registerDeviceForService: success");
                        }

                        public void onFailure(Exception e) {
                            Log.e(TAG, "setupModule: registerDeviceForService: failure", e);
                        }

                        @Override
                        public void onCancel() {
                            Log.i(TAG, "setupModule: registerDeviceForService: cancelled");
                        }
                    }
            );
        } catch (PreferencesException e2) {
            // A PreferencesException whose message equals the REGISTER_DEVICE_TRACKED occasion
            // value counts as a repeated setup and is logged at debug level; any other message is
            // logged as a failure.
            if (PreferencesException.Occasion.REGISTER_DEVICE_TRACKED.getValue().equals(e2.getMessage())) {
                Log.d(TAG, "init already done");
            } else {
                Log.e(TAG, "init failed");
            }
        } catch (Exception e) {
            // Any other exception is logged without its stack trace and swallowed, so setup always
            // continues to the lines below.
            Log.e(TAG, "init failed");
        }

        // These assignments run even after an exception, so the ids are stored whether or not the
        // connector was built. On success they repeat the assignments made inside the try block.
        RNPriroVanModule.serviceId = serviceId;
        RNPriroVanModule.storeId = storeId;

        // Runs on both the success and the failure path, so promises parked by ready() resolve
        // true even when the connector could not be created; later calls then reject with
        // C1_NOT_INIT.
        onConnectorInitComplete();
    }

    /**
     * Replaces any earlier store. Every stored-data method reads this field at call time, so
     * calling this after JavaScript has started takes effect on the next call.
     */
    public static void useSharedPreferences(SharedPreferences sharedPreferences) {
        userStore = new RNPriroVanUserStore(sharedPreferences);
    }

    public static RNPriroVanUserStore getUserStore() {
        return userStore;
    }

    /**
     * Being static and synchronized, it locks RNPriroVanModule.class, the same monitor ready()
     * takes. Each parked listener is called once and the list is then cleared, so a second
     * setupModule call notifies only listeners added after the first.
     */
    private static synchronized void onConnectorInitComplete() {
        for (RNPriroVanInitializationListener listener : RNPriroVanInitializationListenersManager.getListeners()) {
            listener.onInitializationComplete();
        }
        RNPriroVanInitializationListenersManager.clearListeners();
    }

    /**
     * Resolves once the connector initialization by native code is complete.
     */
    @ReactMethod
    public void ready(final Promise promise) {
        // No waiting is needed once a connector exists. Otherwise the promise is parked until
        // setupModule finishes. The lock is the one onConnectorInitComplete holds, so a setup
        // finishing on another thread cannot notify and clear the listeners in between.
        synchronized (RNPriroVanModule.class) {
            if (connector != null) {
                promise.resolve(true);
            } else {
                RNPriroVanInitializationListenersManager.addListener(
                        new RNPriroVanInitializationListener() {
                            @Override
                            public void onInitializationComplete() {
                                // Runs on whichever thread called setupModule, not on the thread
                                // that called ready().
                                promise.resolve(true);
                            }
                        }
                );
            }
        }
    }

    @ReactMethod
    public void info(Promise promise) {
        // Keys are filled only when a connector exists; before setup the promise resolves with an
        // empty map instead of rejecting.
        WritableMap result = Arguments.createMap();

        // Copied to a local so that the null check and the reads below use one reference, even if
        // setupModule replaces the static field in the meantime.
        C1Connector connector = RNPriroVanModule.connector;
        if (connector != null) {
            UserModel userModel = connector.getUserModel();

            result.putString("savedServiceTicket", userModel.getServiceTicket());
            result.putString("savedLoginTicket", userModel.getLoginTicket());
            result.putString("savedTrackingID", userModel.getTrackingId());
        }

        promise.resolve(result);
    }

    public void loginWithTicket(final String email, final String password, final String loginTicket, final Promise promise) {
        final C1Connector connector = RNPriroVanModule.connector;

        if (connector == null) {
            promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
            return;
        }

        try {
            connector.createGlobalSession(
                    email,
                    password,
                    true,
                    loginTicket,
                    new WebServiceCallback<C1ConnectorSessionResponse>() {
                        public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse response) {
                            Log.i(TAG, "loginWithTicket: createGlobalSession: success");

                            try {
                                // Later steps read the static connector rather than the local copy
                                // checked at the top, so they use whatever connector the field
                                // holds when each callback runs.
                                RNPriroVanModule.connector.createServiceTicket(
                                        serviceId,
                                        new WebServiceCallback<C1ConnectorGetServiceTicketResponse>() {
                                            public void onSuccess(ApiResponseStatus status12, C1ConnectorGetServiceTicketResponse response12) {
                                                Log.i(TAG, "loginWithTicket: createServiceTicket: success");

                                                try {
                                                    RNPriroVanModule.connector.createServiceSession(
                                                            serviceId,
                                                            new WebServiceCallback<C1ConnectorSessionResponse>() {
                                                                public void onSuccess(ApiResponseStatus status2, C1ConnectorSessionResponse response2) {
                                                                    Log.i(TAG, "loginWithTicket: createServiceSession: success");

                                                                    // Built before entitlements are fetched, from the
                                                                    // connector's user model together with the session's
                                                                    // user and masterdata. The entitlements callback
                                                                    // adds its array to this same map before resolving,
                                                                    // so the map has to exist first.
                                                                    final WritableMap loginResultMap =
                                                                            RNPriroVanUtils.createLoginResultMap(
                                                                                    RNPriroVanModule.connector.getUserModel(),
                                                                                    response2.getSession().getUser(),
                                                                                    response2.getSession().getMasterdata()
                                                                            );

                                                                    try {
                                                                        // Entitlements are filtered by the store id that
                                                                        // setupModule saved, not by any value from
                                                                        // JavaScript.
                                                                        RNPriroVanModule.connector.getUserEntitlements(
                                                                                EntitlementEntity.Retrieve.STORE_ID.initValue(storeId),
                                                                                new WebServiceCallback<C1ConnectorGetEntitlementsResponse>() {
                                                                                    public void onSuccess(ApiResponseStatus status3, C1ConnectorGetEntitlementsResponse response3) {
                                                                                        // Any exception while building the array, such as
                                                                                        // one thrown by a null entitlement list in the loop,
                                                                                        // rejects the promise instead of leaving it
                                                                                        // unsettled.
                                                                                        try {
                                                                                            WritableArray entitlements = Arguments.createArray();
                                                                                            for (Entitlement e : response3.getEntitlements()) {
                                                                                                entitlements.pushString(e.getEntitlement_id());
                                                                                            }

                                                                                            loginResultMap.putArray("entitlements", entitlements);

                                                                                            // This is the only place the chain resolves. For
                                                                                            // example, two entitlements with ids a and b give
                                                                                            // the result an entitlements value of ["a", "b"]
                                                                                            // next to the user fields.
                                                                                            promise.resolve(loginResultMap);
                                                                                        } catch (Exception e6) {
                                                                                            promise.reject("C1_LOGIN_FAIL", e6.getMessage(), e6);
                                                                                        }
                                                                                    }

                                                                                    public void onFailure(Exception e5) {
                                                                                        Log.e(TAG, "loginWithTicket: getUserEntitlements: failure", e5);
                                                                                        promise.reject("C1_LOGIN_FAIL", e5.getMessage(), e5);
                                                                                    }

                                                                                    @Override
                                                                                    public void onCancel() {
                                                                                        Log.i(TAG, "loginWithTicket: getUserEntitlements: cancelled");
                                                                                        // A cancel at any step rejects with the same code
                                                                                        // and a fixed message, without an exception object.
                                                                                        promise.reject("C1_LOGIN_FAIL", "Login cancelled");
                                                                                    }
                                                                                }
                                                                        );
                                                                    } catch (Exception ex6) {
                                                                        // This catch covers exceptions thrown by the call
                                                                        // itself; errors reported later arrive through
                                                                        // onFailure above. Each step has both paths.
                                                                        Log.e(TAG, "loginWithTicket: getUserEntitlements: error", ex6);
                                                                        promise.reject("C1_LOGIN_FAIL", ex6.getMessage(), ex6);
                                                                    }
                                                                }

                                                                public void onFailure(Exception e4) {
                                                                    Log.e(TAG, "loginWithTicket: createServiceSession: failure", e4);
                                                                    promise.reject("C1_LOGIN_FAIL", e4.getMessage(), e4);
                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    Log.i(TAG, "loginWithTicket: createServiceSession: cancelled");
                                                                    promise.reject("C1_LOGIN_FAIL", "Login cancelled");
                                                                }
                                                            }
                                                    );
                                                } catch (Exception ex3) {
                                                    Log.e(TAG, "loginWithTicket: createServiceSession: error", ex3);
                                                    promise.reject("C1_LOGIN_FAIL", ex3.getMessage(), ex3);
                                                }
                                            }

                                            public void onFailure(Exception e3) {
                                                Log.e(TAG, "loginWithTicket: createServiceTicket: failure", e3);
                                                promise.reject("C1_LOGIN_FAIL", e3.getMessage(), e3);
                                            }

                                            @Override
                                            public void onCancel() {
                                                Log.i(TAG, "loginWithTicket: createServiceTicket: cancelled");
                                                promise.reject("C1_LOGIN_FAIL", "Login cancelled");
                                            }
                                        }
                                );
                            } catch (Exception ex2) {
                                Log.e(TAG, "loginWithTicket: createServiceTicket: error", ex2);
                                promise.reject("C1_LOGIN_FAIL", ex2.getMessage(), ex2);
                            }
                        }

                        public void onFailure(Exception e1) {
                            Log.e(TAG, "loginWithTicket: createGlobalSession: failure", e1);
                            promise.reject("C1_LOGIN_FAIL", e1.getMessage(), e1);
                        }

                        @Override
                        public void onCancel() {
                            Log.i(TAG, "loginWithTicket: createGlobalSession: cancelled");
                            promise.reject("C1_LOGIN_FAIL", "Login cancelled");
                        }
                    }
            );
        } catch (Exception ex) {
            Log.e(TAG, "loginWithTicket: createGlobalSession: error", ex);
            promise.reject("C1_LOGIN_FAIL", ex.getMessage(), ex);
        }
    }

    /**
     * Entry point for login with credentials. It requests a fresh login ticket and then hands off
     * to loginWithTicket with the same promise, which settles it from there on.
     */
    @ReactMethod
    public void login(String email, String password, final Promise promise) {
        final C1Connector connector = RNPriroVanModule.connector;

        if (connector == null) {
            promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
            return;
        }

        try {
            connector.createLoginTicket(
                    new WebServiceCallback<C1ConnectorGetLoginTicketResponse>() {
                        public void onSuccess(ApiResponseStatus status, C1ConnectorGetLoginTicketResponse response) {
                            Log.i(TAG, "login: createLoginTicket: success");

                            // The ticket is read from the connector's user model after the success
                            // callback; the response object passed in is not used.
                            String loginTicket = RNPriroVanModule.connector.getUserModel().getLoginTicket();

                            // The promise is not settled here; loginWithTicket resolves or rejects
                            // it, and it repeats the C1_NOT_INIT check against the current static
                            // connector.
                            loginWithTicket(email, password, loginTicket, promise);
                        }

                        public void onFailure(Exception e) {
                            Log.e(TAG, "login: createLoginTicket: failure", e);
                            promise.reject("C1_LOGIN_FAIL", e.getMessage(), e);
                        }

                        @Override
                        public void onCancel() {
                            Log.i(TAG, "login: createLoginTicket: cancelled");
                            promise.reject("C1_LOGIN_FAIL", "Login cancelled");
                        }
                    }
            );
        } catch (Exception ex) {
            Log.e(TAG, "login: createLoginTicket: error", ex);
            promise.reject("C1_LOGIN_FAIL", ex.getMessage(), ex);
        }
    }

    @ReactMethod
    public void autoLogin(String sessionServiceId, final Promise promise) {
        // Wraps the promise in an action listener so that JavaScript and native callers share the
        // static implementation below.
        autoLogin(sessionServiceId, new RNPriroVanReactNativeActionListener(promise));
    }

    /**
     * Validates an existing service session instead of logging in with credentials, then fetches
     * entitlements and reports the same map shape as loginWithTicket through the listener.
     * C1_NOT_INIT passes a null message and cancels pass a null exception, so listener
     * implementations receive nulls in either position.
     */
    public static void autoLogin(String sessionServiceId, final RNPriroVanActionListener listener) {
        final C1Connector connector = RNPriroVanModule.connector;

        if (connector == null) {
            listener.failure("C1_NOT_INIT", null, new IllegalStateException("PriroVan Connection not initialized"));
            return;
        }

        // The session id is set on the connector before validation starts; the validation call
        // itself receives the module's serviceId, not this argument.
        connector.setSessionServiceId(sessionServiceId);

        try {
            connector.validateServiceSession(
                    serviceId,
                    new WebServiceCallback<C1ConnectorSessionResponse>() {
                        public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse response) {
                            // Same map construction as the last step of loginWithTicket, here
                            // built from the validated session; the entitlements callback
                            // completes it.
                            final WritableMap loginResultMap =
                                    RNPriroVanUtils.createLoginResultMap(
                                            RNPriroVanModule.connector.getUserModel(),
                                            response.getSession().getUser(),
                                            response.getSession().getMasterdata()
                                    );

                            try {
                                RNPriroVanModule.connector.getUserEntitlements(
                                        EntitlementEntity.Retrieve.STORE_ID.initValue(storeId),
                                        new WebServiceCallback<C1ConnectorGetEntitlementsResponse>() {
                                            public void onSuccess(ApiResponseStatus status2, C1ConnectorGetEntitlementsResponse response2) {
                                                try {
                                                    WritableArray entitlements = Arguments.createArray();
                                                    for (Entitlement e : response2.getEntitlements()) {
                                                        entitlements.pushString(e.getEntitlement_id());
                                                    }

                                                    loginResultMap.putArray("entitlements", entitlements);

                                                    listener.success(loginResultMap);
                                                } catch (Exception ex3) {
                                                    // An error while building the entitlements array
                                                    // goes to the listener as a failure, so the listener
                                                    // is still called exactly once on this path.
                                                    listener.failure("C1_LOGIN_FAIL", ex3.getMessage(), ex3);
                                                }
                                            }

                                            public void onFailure(Exception e2) {
                                                Log.e(TAG, "autoLogin: getUserEntitlements: failure", e2);
                                                listener.failure("C1_LOGIN_FAIL", e2.getMessage(), e2);
                                            }

                                            @Override
                                            public void onCancel() {
                                                Log.i(TAG, "autoLogin: getUserEntitlements: cancelled");
                                                listener.failure("C1_LOGIN_FAIL", "Login cancelled", null);
                                            }
                                        }
                                );
                            } catch (Exception ex2) {
                                Log.e(TAG, "autoLogin: getUserEntitlements: error", ex2);
                                listener.failure("C1_LOGIN_FAIL", ex2.getMessage(), ex2);
                            }
                        }

                        public void onFailure(Exception e1) {
                            Log.e(TAG, "autoLogin: validateServiceSession: failure", e1);
                            listener.failure("C1_LOGIN_FAIL", e1.getMessage(), e1);
                        }

                        @Override
                        public void onCancel() {
                            Log.i(TAG, "autoLogin: validateServiceSession: cancelled");
                            listener.failure("C1_LOGIN_FAIL", "Login cancelled", null);
                        }
                    }
            );
        } catch (Exception ex) {
            Log.e(TAG, "autoLogin: validateServiceSession: error", ex);
            listener.failure("C1_LOGIN_FAIL", ex.getMessage(), ex);
        }
    }

    @ReactMethod
    public void logout(String sessionServiceId, final Promise promise) {
        final C1Connector connector = RNPriroVanModule.connector;

        if (connector == null) {
            promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
            return;
        }

        connector.setSessionServiceId(sessionServiceId);

        try {
            connector.terminateServiceSession(
                    serviceId,
                    new WebServiceCallback<Void>() {
                        public void onSuccess(ApiResponseStatus status, Void response) {
                            Log.i(TAG, "logout: terminateServiceSession: success");
                            promise.resolve(Arguments.createMap());
                        }

                        public void onFailure(Exception e) {
                            Log.e(TAG, "logout: terminateServiceSession: failure", e);
                            promise.reject("C1_LOGOUT_FAIL", e.getMessage(), e);
                        }

                        @Override
                        public void onCancel() {
                            Log.i(TAG, "logout: terminateServiceSession: cancelled");
                            promise.reject("C1_LOGOUT_FAIL", "Logout cancelled");
                        }
                    }
            );
        } catch (Exception ex) {
            Log.e(TAG, "logout: terminateServiceSession: error", ex);
            // Exceptions thrown synchronously reject with a fixed message, while failures reported
            // through the callback pass on the exception's own message.
            promise.reject("C1_LOGOUT_FAIL", "Error during termination of service session.", ex);
        }
    }

    /**
     * Needs both a connector and an Activity, because the purchase flow is launched from
     * parentActivity. A product that the query does not return, or one that is already owned,
     * resolves with an empty map without starting a purchase. That is the same empty map a
     * completed purchase resolves with.
     */
    @ReactMethod
    public void makePurchase(String productId, final Promise promise) {
        C1Connector connector = RNPriroVanModule.connector;

        if (connector == null) {
            promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
            return;
        }

        if (parentActivity == null) {
            promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan not properly initialized with an activity"));
            return;
        }

        // Queried with a one-element list, so productId "x" is sent as ["x"]; an empty result ends
        // the call before anything is purchased.
        List<PurchaseItem> items = connector.queryAvailablePurchaseItems(new ArrayList<>(Arrays.asList(productId)));
        if (items.isEmpty()) {
            promise.resolve(Arguments.createMap());
            return;
        }

        Map<String, PurchasedItem> purchasedItems = connector.queryPurchasedItems();
        // A key equal to productId in the purchased map means the item is already owned, so no new
        // purchase is started.
        if (purchasedItems.containsKey(productId)) {
            promise.resolve(Arguments.createMap());
            return;
        }

        // The listener is added before connector.makePurchase so that an outcome reported during
        // that call still reaches it. It removes itself on either outcome, so the promise settles
        // once and the shared handler does not keep old listeners.
        RNPriroVanPurchaseHandlerManager.getHandler().addListener(
                new PurchaseHandler() {
                    @Override
                    public void onPurchaseSuccess() {
                        RNPriroVanPurchaseHandlerManager.getHandler().removeListener(this);
                        promise.resolve(Arguments.createMap());
                    }

                    @Override
                    public void onPurchaseFailure(int resultCode, String message) {
                        RNPriroVanPurchaseHandlerManager.getHandler().removeListener(this);
                        // The failure message is used as both the reject code and the message;
                        // resultCode is not passed on to JavaScript.
                        promise.reject(message, message);
                    }
                }
        );
        connector.makePurchase(parentActivity, productId);
    }

    @ReactMethod
    public void getAvailablePurchases(ReadableArray productIdsReadable, final Promise promise) {
        // Reads the static field directly instead of copying it to a local like the other methods
        // do.
        if (connector == null) {
            promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
            return;
        }

        // toArrayList yields plain Objects; each is converted with toString and nulls are kept as
        // null. A numeric element therefore arrives as the text of its Double, so 5 becomes "5.0".
        ArrayList<Object> productIdsList = productIdsReadable.toArrayList();
        ArrayList<String> productIds = new ArrayList<>(productIdsList.size());
        for (Object object : productIdsList){
            productIds.add(object != null ? object.toString() : null);
        }

        List<PurchaseItem> purchaseItemList = connector.queryAvailablePurchaseItems(productIds);

        // An empty query result resolves with an empty array rather than rejecting.
        WritableArray purchaseItemsArray = Arguments.createArray();
        for (PurchaseItem item : purchaseItemList) {
            WritableMap itemMap = Arguments.createMap();
            itemMap.putString("productId", item.getProductId());
            itemMap.putString("title", item.getTitle());
            itemMap.putString("price", item.getPrice());
            itemMap.putString("description", item.getDescription());
            purchaseItemsArray.pushMap(itemMap);
        }

        promise.resolve(purchaseItemsArray);
    }

    @ReactMethod
    public void getPurchases(final Promise promise) {
        final C1Connector connector = RNPriroVanModule.connector;

        if (connector == null) {
            promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
            return;
        }

        Map<String, PurchasedItem> purchasedItemMap = connector.queryPurchasedItems();

        // The result object uses the same keys as the connector's map, and each value holds
        // productId, purchase data and signature strings; with nothing purchased it resolves with
        // an empty map.
        WritableMap purchasedItemsMap = Arguments.createMap();
        for (Map.Entry<String, PurchasedItem> entry : purchasedItemMap.entrySet()) {
            PurchasedItem item = entry.getValue();

            WritableMap writableItem = Arguments.createMap();
            writableItem.putString("productId", item.getProductId());
            writableItem.putString("purchaseData", item.getPuchaseData());
            writableItem.putString("signature", item.getSignature());

            purchasedItemsMap.putMap(entry.getKey(), writableItem);
        }

        promise.resolve(purchasedItemsMap);
    }

    @ReactMethod
    public void getEntitlements(ReadableMap entitlementOptions, final Promise promise) {
        final C1Connector connector = RNPriroVanModule.connector;

        if (connector == null) {
            promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
            return;
        }

        try {
            connector.getUserEntitlements(
                    EntitlementEntity.Retrieve.STORE_ID.initValue(entitlementOptions.getString("storeId")),
                    new WebServiceCallback<C1ConnectorGetEntitlementsResponse>() {
                        @Override
                        public void onSuccess(ApiResponseStatus status, C1ConnectorGetEntitlementsResponse response) {
                            try {
                                WritableArray entitlements = Arguments.createArray();
                                for (Entitlement e : response.getEntitlements()) {
                                    entitlements.pushString(e.getEntitlement_id());
                                }
                                promise.resolve(entitlements);
                            } catch (Exception e6) {
                                promise.reject("C1_GET_ENTITLEMENTS", e6.getMessage(), e6);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG, "getEntitlements: getUserEntitlements: failure", e);
                            promise.reject("C1_GET_ENTITLEMENTS", e.getMessage(), e);
                        }

                        @Override
                        public void onCancel() {
                            Log.i(TAG, "getEntitlements: getUserEntitlements: cancelled");
                            promise.reject("C1_GET_ENTITLEMENTS", "Get entitlements cancelled");
                        }
                    }
            );
        } catch (Exception ex) {
            Log.e(TAG, "getEntitlements: getUserEntitlements: error", ex);
            promise.reject("C1_GET_ENTITLEMENTS", ex.getMessage(), ex);
        }
    }

    @ReactMethod
    public void hasStoredData(Promise promise) {
        try {
            // If useSharedPreferences was never called, userStore is null here; the resulting
            // NullPointerException is caught and rejected with this method's code, as in the
            // stored-data methods below.
            promise.resolve(userStore.hasStoredData());
        } catch (Exception ex) {
            promise.reject("C1_HAS_STORED_DATA", ex.getMessage(), ex);
        }
    }

    @ReactMethod
    public void storeData(ReadableMap parameters, Promise promise) {
        try {
            // The JavaScript map is passed straight to the store; which keys are kept and how is
            // decided by RNPriroVanUserStore.
            userStore.storeData(parameters);
            promise.resolve(Arguments.createMap());
        } catch (Exception ex) {
            promise.reject("C1_STORE_DATA", ex.getMessage(), ex);
        }
    }

    @ReactMethod
    public void getStoredData(Promise promise) {
        try {
            promise.resolve(userStore.getStoredData());
        } catch (Exception ex) {
            promise.reject("C1_GET_STORED_DATA", ex.getMessage(), ex);
        }
    }

    @ReactMethod
    public void clearStoredData(Promise promise) {
        try {
            userStore.clearStoredData();
            // Resolves with an empty map only after clearStoredData returns without throwing.
            promise.resolve(Arguments.createMap());
        } catch (Exception ex) {
            promise.reject("C1_CLEAR_STORED_DATA", ex.getMessage(), ex);
        }
    }

    @ReactMethod
    public void storeEntitlements(ReadableArray entitlements, Promise promise) {
        try {
            // storeEntitlements and storeUserEntitlements call separate store methods and reject
            // with separate codes, so a caller can tell which write failed.
            userStore.storeEntitlements(entitlements);
            promise.resolve(Arguments.createMap());
        } catch (Exception ex) {
            promise.reject("C1_STORE_ENTITLEMENTS", ex.getMessage(), ex);
        }
    }

    @ReactMethod
    public void storeUserEntitlements(ReadableArray entitlements, Promise promise) {
        try {
            userStore.storeUserEntitlements(entitlements);
            promise.resolve(Arguments.createMap());
        } catch (Exception ex) {
            promise.reject("C1_STORE_USER_ENTITLEMENTS", ex.getMessage(), ex);
        }
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name in NativeModules; changing it breaks every
        // JavaScript caller.
        return "RNPriroVan";
    }
}
