/*
 * Robolectric tests of RNPriroVanModule, each calling its React methods with a PromiseImpl and
 * checking how it settles. The module's connector lives in a static field, and the billing and
 * connector test lists are static too, so setUp clears all of them and creates a fresh module
 * before every test. setupModule then plays the app's per-activity setup. Every check runs right
 * after its call returns, so these tests rely on the promises settling synchronously under the
 * test runner.
 */
package com.albedor.rn.prirovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.prirovan.connector.sdk.C1Connector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The module's calls against the sign-in and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RNPriroVanModuleTest {
    /**
     * One product offer for SKU sub; its price and title come back from getAvailablePurchases.
     */
    private static final String SUB = "{\"productId\":\"sub\",\"title\":\"Monthly\",\"price\":\"9.90\",\"description\":\"All editions\"}";
    /**
     * An unacknowledged purchase of sub with token t1, against which acknowledgement and
     * registration are checked.
     */
    private static final String PURCHASE = "{\"productId\":\"sub\",\"purchaseToken\":\"t1\",\"orderId\":\"o1\",\"acknowledged\":false}";

    private RNPriroVanModule module;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A fully set-up FragmentActivity for setupModule to run against.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The module keeps its connector in a static field, which the app sets up for each created
        // activity: start each test without one.
        Field connector = RNPriroVanModule.class.getDeclaredField("connector");
        connector.setAccessible(true);
        connector.set(null, null);
        // Static inputs for the billing client: offered products, owned purchases and the purchase
        // a flow returns. A null flow purchase makes a flow end cancelled.
        BillingClient.TEST_SKU_DETAILS.clear();
        BillingClient.TEST_PURCHASES.clear();
        BillingClient.testFlowPurchase = null;
        // Entitlements per email that the connector reports.
        C1Connector.TEST_ENTITLEMENTS.clear();
        module = new RNPriroVanModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    private void setupModule() {
        // After this setup, calls no longer fail with C1_NOT_INIT, the device has a tracking id
        // and owned purchases are acknowledged.
        RNPriroVanModule.setupModule(activity, "http://127.0.0.1:8089/", "k", "c", "app", "s", "http://127.0.0.1:8089/", "google");
    }

    private ReadableMap login(String email) {
        PromiseImpl promise = new PromiseImpl();
        module.login(email, "secret", promise);
        // The rejection message is the assertion message, so a failed login shows why.
        assertFalse(promise.getMessage(), promise.isRejected());
        return (ReadableMap) promise.getValue();
    }

    private static ReadableArray array(String... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (String value : values) {
            array.pushString(value);
        }
        return array;
    }

    @Test
    public void callsBeforeSetupAreRejectedAndReadyWaitsForSetup() {
        PromiseImpl login = new PromiseImpl();
        module.login("a@b.c", "secret", login);
        // Without setup every call is rejected with C1_NOT_INIT rather than left pending.
        assertEquals("C1_NOT_INIT", login.getCode());
        PromiseImpl purchase = new PromiseImpl();
        module.makePurchase("sub", purchase);
        assertEquals("C1_NOT_INIT", purchase.getCode());

        PromiseImpl ready = new PromiseImpl();
        module.ready(ready);
        // ready is the exception: it stays pending until setup resolves it with true.
        assertFalse(ready.isSettled());
        setupModule();
        assertEquals(true, ready.getValue());

        PromiseImpl info = new PromiseImpl();
        module.info(info);
        String trackingId = ((ReadableMap) info.getValue()).getString("savedTrackingID");
        assertNotNull(trackingId);

        // A second activity sets up again: the device is already registered and keeps its id.
        setupModule();
        info = new PromiseImpl();
        module.info(info);
        assertEquals(trackingId, ((ReadableMap) info.getValue()).getString("savedTrackingID"));
    }

    @Test
    public void loginAutoLoginAndLogout() {
        setupModule();
        ReadableMap result = login("a@b.c");
        assertEquals("a@b.c", result.getString("email"));
        assertEquals(0, result.getArray("entitlements").size());
        // The session id from login is what autoLogin and logout take.
        String sessionServiceId = result.getString("sessionServiceId");

        PromiseImpl autoLogin = new PromiseImpl();
        module.autoLogin(sessionServiceId, autoLogin);
        assertEquals(result.getString("userId"), ((ReadableMap) autoLogin.getValue()).getString("userId"));

        PromiseImpl logout = new PromiseImpl();
        module.logout(sessionServiceId, logout);
        assertTrue(logout.isSettled() && !logout.isRejected());

        PromiseImpl afterLogout = new PromiseImpl();
        module.autoLogin(sessionServiceId, afterLogout);
        // Logout ends the session, so the same id now fails to log in.
        assertEquals("C1_LOGIN_FAIL", afterLogout.getCode());
        PromiseImpl noPassword = new PromiseImpl();
        module.login("a@b.c", "", noPassword);
        // An empty password fails with the same code as an ended session.
        assertEquals("C1_LOGIN_FAIL", noPassword.getCode());
    }

    @Test
    public void entitlementsAreNoneUntilSet() {
        setupModule();
        JavaOnlyMap options = new JavaOnlyMap();
        options.putString("storeId", "google");
        PromiseImpl signedOut = new PromiseImpl();
        module.getEntitlements(options, signedOut);
        // Signed out, getEntitlements rejects instead of returning an empty list.
        assertEquals("C1_GET_ENTITLEMENTS", signedOut.getCode());

        login("a@b.c");
        PromiseImpl none = new PromiseImpl();
        module.getEntitlements(options, none);
        // Signed in but with nothing set for the email, the list is empty.
        assertEquals(0, ((ReadableArray) none.getValue()).size());

        // Entitlements are looked up per email at call time, so setting them after login shows on
        // the next call and in a fresh login.
        C1Connector.TEST_ENTITLEMENTS.put("a@b.c", Arrays.asList("epaper", "web"));
        PromiseImpl set = new PromiseImpl();
        module.getEntitlements(options, set);
        assertEquals(Arrays.<Object>asList("epaper", "web"), ((ReadableArray) set.getValue()).toArrayList());
        assertEquals(2, login("a@b.c").getArray("entitlements").size());
    }

    @Test
    public void makePurchaseEndsUnpaid() throws Exception {
        setupModule();
        PromiseImpl notOffered = new PromiseImpl();
        module.makePurchase("sub", notOffered);
        // A SKU with no offer resolves with an empty map instead of rejecting.
        assertEquals(0, ((ReadableMap) notOffered.getValue()).toHashMap().size());

        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails(SUB));
        // No flow purchase is set, so the flow ends USER_CANCELED; the second round checks that a
        // cancelled flow leaves the module ready for another.
        for (int i = 0; i < 2; i++) {
            PromiseImpl cancelled = new PromiseImpl();
            module.makePurchase("sub", cancelled);
            assertTrue(cancelled.isRejected());
            // The reject code embeds the billing response code in parentheses, which is what is
            // matched here.
            assertTrue(cancelled.getCode(), cancelled.getCode().contains("(" + BillingClient.BillingResponseCode.USER_CANCELED + ")"));
        }
        PromiseImpl purchases = new PromiseImpl();
        module.getPurchases(purchases);
        // A cancelled flow leaves no purchase behind.
        assertEquals(0, ((ReadableMap) purchases.getValue()).toHashMap().size());
    }

    @Test
    public void boughtPurchaseIsAcknowledgedAndRegistered() throws Exception {
        setupModule();
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails(SUB));
        // The flow returns this purchase, as if the user paid.
        BillingClient.testFlowPurchase = new Purchase(PURCHASE, "sig");
        PromiseImpl bought = new PromiseImpl();
        module.makePurchase("sub", bought);
        assertTrue(bought.isSettled() && !bought.isRejected());

        PromiseImpl purchases = new PromiseImpl();
        module.getPurchases(purchases);
        ReadableMap item = ((ReadableMap) purchases.getValue()).getMap("sub");
        // Purchases are keyed by productId. The stored data now reads acknowledged true, so the
        // module acknowledged the purchase after the flow.
        assertTrue(item.getString("purchaseData").contains("\"acknowledged\":true"));
        assertEquals("sig", item.getString("signature"));
        // Registration is recorded by token in the SDK's purchase preferences.
        String registered = activity.getSharedPreferences("com.prirovan.connector.sdk.purchases", Context.MODE_PRIVATE)
                .getString("registered_purchases", "");
        assertTrue(registered, registered.contains("t1"));
    }

    @Test
    public void offeredProductsAndOwnedPurchaseKnownAtSetup() throws Exception {
        // Products and purchase are in place before setupModule, since setup is when they are
        // read.
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails(SUB));
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails(SUB.replace("sub", "other")));
        BillingClient.TEST_PURCHASES.add(new Purchase(PURCHASE, "sig"));
        setupModule();

        PromiseImpl available = new PromiseImpl();
        // Only the requested SKU comes back, though other is offered too.
        module.getAvailablePurchases(array("sub"), available);
        ReadableArray items = (ReadableArray) available.getValue();
        assertEquals(1, items.size());
        assertEquals("9.90", items.getMap(0).getString("price"));
        assertEquals("Monthly", items.getMap(0).getString("title"));

        // Setup found the unacknowledged purchase and acknowledged it.
        PromiseImpl purchases = new PromiseImpl();
        module.getPurchases(purchases);
        assertTrue(((ReadableMap) purchases.getValue()).getMap("sub").getString("purchaseData").contains("\"acknowledged\":true"));
        PromiseImpl owned = new PromiseImpl();
        // Buying a SKU already owned resolves successfully even though no flow purchase is set,
        // which otherwise ends cancelled.
        module.makePurchase("sub", owned);
        assertTrue(owned.isSettled() && !owned.isRejected());
    }

    @Test
    public void storedDataCalls() {
        // Stored data goes to the preferences handed in here; these calls need no setupModule.
        RNPriroVanModule.useSharedPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("app.prirovan_preferences", Context.MODE_PRIVATE));
        PromiseImpl has = new PromiseImpl();
        module.hasStoredData(has);
        assertEquals(false, has.getValue());

        JavaOnlyMap data = new JavaOnlyMap();
        data.putString("sessionServiceId", "x");
        // Numbers go in as doubles; getInt reads 5 back below.
        data.putDouble("count", 5);
        JavaOnlyMap nested = new JavaOnlyMap();
        nested.putBoolean("b", true);
        data.putMap("nested", nested);
        // Data, entitlements and user entitlements are stored separately, and getStoredData
        // returns them in one map under entitlements and userEntitlements.
        module.storeData(data, new PromiseImpl());
        module.storeEntitlements(array("e1"), new PromiseImpl());
        module.storeUserEntitlements(array("u1", "u2"), new PromiseImpl());
        has = new PromiseImpl();
        module.hasStoredData(has);
        assertEquals(true, has.getValue());

        PromiseImpl stored = new PromiseImpl();
        module.getStoredData(stored);
        ReadableMap map = (ReadableMap) stored.getValue();
        assertEquals("x", map.getString("sessionServiceId"));
        assertEquals(5, map.getInt("count"));
        assertTrue(map.getMap("nested").getBoolean("b"));
        assertEquals(Arrays.<Object>asList("e1"), map.getArray("entitlements").toArrayList());
        assertEquals(2, map.getArray("userEntitlements").size());

        // Clearing removes all three, leaving hasStoredData false and an empty map.
        module.clearStoredData(new PromiseImpl());
        has = new PromiseImpl();
        module.hasStoredData(has);
        assertEquals(false, has.getValue());
        stored = new PromiseImpl();
        module.getStoredData(stored);
        assertEquals(0, ((ReadableMap) stored.getValue()).toHashMap().size());
    }
}
