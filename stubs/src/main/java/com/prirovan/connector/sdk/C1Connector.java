/*
 * Stand-in for the sign-in SDK's connector (a sign-in service): only the members this project
 * calls. A plain client: any non-empty e-mail and password open a session, kept in memory for the
 * life of the process; the device's tracking id is kept in the private preferences
 * "com.prirovan.connector.sdk". Results are handed to the callbacks before the call returns.
 *
 * Purchases run through the project's own PurchaseController (com.prirovan.connector.sdk.controller,
 * app code, which this module cannot see when it compiles): initializeInAppPurchases creates it by
 * class name, and the purchase and lifecycle calls are handed on to it by method name.
 *
 * Test-only: a user has entitlements only if a test's own call put them into TEST_ENTITLEMENTS.
 */
package com.prirovan.connector.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.datamodel.Masterdata;
import com.prirovan.connector.sdk.datamodel.Session;
import com.prirovan.connector.sdk.datamodel.User;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.PurchaseItem;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.model.entity.EntitlementEntity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class C1Connector {
    /** Test-only: entitlement ids by the e-mail of the signed-in user. */
    public static final Map<String, List<String>> TEST_ENTITLEMENTS = new ConcurrentHashMap<>();

    /** The sign-in service's side: the open service sessions by id. */
    private static final Map<String, Session> SERVICE_SESSIONS = new ConcurrentHashMap<>();

    private static final String PREFERENCES = "com.prirovan.connector.sdk";
    private static final String TRACKING_ID = "tracking_id";
    private static final String PURCHASE_CONTROLLER = "com.prirovan.connector.sdk.controller.PurchaseController";

    private final Context context;
    private final SharedPreferences preferences;
    private final UserModel userModel = new UserModel();
    private String globalSessionEmail;
    private Object purchaseController;

    public C1Connector(Context context, C1ConnectorSettings settings) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        userModel.setTrackingId(preferences.getString(TRACKING_ID, null));
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public String getTrackingId() {
        return userModel.getTrackingId();
    }

    public String getUserId() {
        Session session = currentSession();
        return session != null ? session.getUser().getId() : null;
    }

    public String getJSONWebToken() {
        Session session = currentSession();
        return session != null ? session.getToken() : null;
    }

    public void setSessionServiceId(String sessionServiceId) {
        userModel.setSessionServiceId(sessionServiceId);
    }

    /** No request leaves the stand-in, so there is no header to add. */
    public void enableNetworkSecurityHeader(boolean enable) {
    }

    public void registerDeviceForService(String serviceId, WebServiceCallback<C1ConnectorTrackingIdResponse> callback) throws PreferencesException {
        if (userModel.getTrackingId() != null) {
            throw new PreferencesException(PreferencesException.Occasion.REGISTER_DEVICE_TRACKED.getValue());
        }
        String trackingId = UUID.randomUUID().toString();
        preferences.edit().putString(TRACKING_ID, trackingId).apply();
        userModel.setTrackingId(trackingId);
        callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorTrackingIdResponse());
    }

    public void createLoginTicket(WebServiceCallback<C1ConnectorGetLoginTicketResponse> callback) {
        userModel.setLoginTicket(UUID.randomUUID().toString());
        callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorGetLoginTicketResponse());
    }

    public void createGlobalSession(String email, String password, boolean rememberMe, String loginTicket, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        if (loginTicket == null || !loginTicket.equals(userModel.getLoginTicket())) {
            callback.onFailure(new IllegalStateException("Invalid login ticket"));
            return;
        }
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            callback.onFailure(new IllegalArgumentException("Invalid credentials"));
            return;
        }
        globalSessionEmail = email;
        callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorSessionResponse(newSession(null)));
    }

    public void createServiceTicket(String serviceId, WebServiceCallback<C1ConnectorGetServiceTicketResponse> callback) {
        if (globalSessionEmail == null) {
            callback.onFailure(new IllegalStateException("No global session"));
            return;
        }
        userModel.setServiceTicket(UUID.randomUUID().toString());
        callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorGetServiceTicketResponse());
    }

    public void createServiceSession(String serviceId, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        if (globalSessionEmail == null || userModel.getServiceTicket() == null) {
            callback.onFailure(new IllegalStateException("No service ticket"));
            return;
        }
        Session session = newSession(serviceId);
        SERVICE_SESSIONS.put(session.getId(), session);
        userModel.setSessionServiceId(session.getId());
        callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorSessionResponse(session));
    }

    public void validateServiceSession(String serviceId, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        Session session = currentSession();
        if (session == null || !TextUtils.equals(serviceId, session.getServiceId())) {
            callback.onFailure(new IllegalStateException("Service session not valid"));
            return;
        }
        callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorSessionResponse(session));
    }

    public void terminateServiceSession(String serviceId, WebServiceCallback<Void> callback) {
        Session session = currentSession();
        if (session == null || !TextUtils.equals(serviceId, session.getServiceId())) {
            callback.onFailure(new IllegalStateException("Service session not valid"));
            return;
        }
        SERVICE_SESSIONS.remove(session.getId());
        userModel.setSessionServiceId(null);
        callback.onSuccess(ApiResponseStatus.OK, null);
    }

    public void getUserEntitlements(EntitlementEntity entitlementEntity, WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        Session session = currentSession();
        if (session == null) {
            callback.onFailure(new IllegalStateException("No service session"));
            return;
        }
        List<Entitlement> entitlements = new ArrayList<>();
        List<String> ids = TEST_ENTITLEMENTS.get(session.getMasterdata().getEmail());
        if (ids != null) {
            for (String id : ids) {
                entitlements.add(new Entitlement(id));
            }
        }
        callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorGetEntitlementsResponse(entitlements));
    }

    /** Registers a Play purchase for this device; a null tracking id means the stored one. */
    public void registerPurchase(String trackingId, String purchaseJson, String signature, String sku, String userId, WebServiceCallback<C1ConnectorPurchaseResponse> callback) throws PreferencesException {
        callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorPurchaseResponse(purchaseId(purchaseJson)));
    }

    /** Assigns a Play purchase to the signed-in user. */
    public void assignPurchasesToUser(String trackingId, CharSequence purchaseToken, WebServiceCallback<C1ConnectorPurchaseResponse> callback) throws PreferencesException {
        if (currentSession() == null) {
            callback.onFailure(new IllegalStateException("No service session"));
            return;
        }
        callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorPurchaseResponse(purchaseId(purchaseToken.toString())));
    }

    public void initializeInAppPurchases(String serviceId, Object initInAppPurchasesListener, Object purchaseHandler) {
        try {
            purchaseController = Class.forName(PURCHASE_CONTROLLER).getConstructors()[0]
                    .newInstance(this, context, initInAppPurchasesListener, purchaseHandler);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        callController("init");
    }

    /** The products offered, as the purchase controller's billing reports them. */
    public List<PurchaseItem> queryAvailablePurchaseItems(ArrayList<String> productIds) {
        final List<PurchaseItem> items = new ArrayList<>();
        callController("queryAvailableSubscriptions", productIds, new WebServiceCallback<List<SkuDetails>>() {
            @Override
            public void onSuccess(ApiResponseStatus status, List<SkuDetails> skuDetailsList) {
                for (SkuDetails details : skuDetailsList) {
                    items.add(new PurchaseItem(details.getSku(), details.getTitle(), details.getPrice(), details.getDescription()));
                }
            }

            @Override
            public void onFailure(Exception e) {
                C1Logger.error("queryAvailablePurchaseItems failed", e);
            }

            @Override
            public void onCancel() {
            }
        });
        return items;
    }

    @SuppressWarnings("unchecked")
    public Map<String, PurchasedItem> queryPurchasedItems() {
        Map<String, PurchasedItem> items = (Map<String, PurchasedItem>) callController("queryPurchasedItems");
        return items != null ? items : new HashMap<>();
    }

    public void makePurchase(Activity activity, String productId) {
        callController("makePurchase", activity, productId, context.getPackageName());
    }

    public void onResume() {
        callController("onResume");
    }

    public void onPause() {
        callController("onPause");
    }

    public void onDestroy() {
        callController("onDestroy");
    }

    private Session currentSession() {
        String sessionServiceId = userModel.getSessionServiceId();
        return sessionServiceId != null ? SERVICE_SESSIONS.get(sessionServiceId) : null;
    }

    private Session newSession(String serviceId) {
        User user = new User(UUID.nameUUIDFromBytes(globalSessionEmail.getBytes(StandardCharsets.UTF_8)).toString());
        return new Session(UUID.randomUUID().toString(), serviceId, UUID.randomUUID().toString(), user, new Masterdata(globalSessionEmail));
    }

    private static String purchaseId(String purchase) {
        return UUID.nameUUIDFromBytes(purchase.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Calls the purchase controller's public method of that name and argument count; null without a controller. */
    private Object callController(String name, Object... args) {
        if (purchaseController == null) {
            return null;
        }
        for (Method method : purchaseController.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(purchaseController, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("PurchaseController has no method " + name);
    }
}
