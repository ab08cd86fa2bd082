/*
 * Drives the app's React Native bridge module through the harness's call helper after a full app
 * start. It checks that the sign-in SDK follows the current activity, and that login, purchases,
 * entitlements, stored data and logout work as one chain. Each call hands back a PromiseImpl that
 * the test reads at once through isRejected, getValue or getCode. The session id from login feeds
 * autoLogin and logout, and logout is what makes the last autoLogin fail.
 */
package com.pelbevan;

import com.albedor.rn.prirovan.RNPriroVanModule;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.prirovan.connector.sdk.C1Connector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Sign-in and purchases, from the start of the shipped app, whose config selects the sign-in provider NZZ_C1.
 */
public class NzzC1StartTest extends AppStartHarness {

    @Test
    public void signInSdkFollowsTheActivities() throws Exception {
        // The connector must already exist at start, and ready must resolve, before any other call
        // is tried.
        assertNotNull(RNPriroVanModule.getConnector());
        assertFalse(call("RNPriroVan", "ready").isRejected());

        // A second MainActivity becomes current, and destroying it must hand the current activity
        // back to the harness's activity rather than leave it stale or null.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(second.get(), application.getCurrentActivity());
        second.pause().stop().destroy();
        assertSame(activity, application.getCurrentActivity());
        // info still resolves with a value after the activity switch.
        assertNotNull(call("RNPriroVan", "info").getValue());
    }

    @Test
    public void signInPurchasesEntitlementsAndStoredData() throws Exception {
        ReadableMap login = (ReadableMap) call("RNPriroVan", "login", "reader@example.com", "secret").getValue();
        String session = login.getString("sessionServiceId");
        // The sessionServiceId from login is the one value that autoLogin and the final logout
        // both take.
        assertFalse(call("RNPriroVan", "autoLogin", session).isRejected());

        // The billing stand-in answers unpaid: nothing offered, nothing bought.
        assertFalse(call("RNPriroVan", "makePurchase", "monthly").isRejected());
        assertEquals(0, ((ReadableArray) call("RNPriroVan", "getAvailablePurchases", new JavaOnlyArray()).getValue()).size());
        assertTrue(((ReadableMap) call("RNPriroVan", "getPurchases").getValue()).toHashMap().isEmpty());

        PromiseImpl none = call("RNPriroVan", "getEntitlements", new JavaOnlyMap());
        assertFalse(none.isRejected());
        // TEST_ENTITLEMENTS is static and keyed by the signed-in address, so it is cleared right
        // after this check to keep it from leaking into other tests.
        C1Connector.TEST_ENTITLEMENTS.put("reader@example.com", Collections.singletonList("epaper"));
        assertTrue(call("RNPriroVan", "getEntitlements", new JavaOnlyMap()).getValue().toString().contains("epaper"));
        C1Connector.TEST_ENTITLEMENTS.clear();

        JavaOnlyMap data = new JavaOnlyMap();
        data.putString("user", "reader");
        call("RNPriroVan", "storeData", data);
        JavaOnlyArray entitlements = new JavaOnlyArray();
        entitlements.pushString("epaper");
        call("RNPriroVan", "storeEntitlements", entitlements);
        call("RNPriroVan", "storeUserEntitlements", entitlements);
        // The three store calls are not checked one by one; hasStoredData and getStoredData show
        // the map came back as stored, and clearStoredData turns hasStoredData false again.
        assertEquals(true, call("RNPriroVan", "hasStoredData").getValue());
        assertEquals("reader", ((ReadableMap) call("RNPriroVan", "getStoredData").getValue()).getString("user"));
        call("RNPriroVan", "clearStoredData");
        assertEquals(false, call("RNPriroVan", "hasStoredData").getValue());

        assertFalse(call("RNPriroVan", "logout", session).isRejected());
        // After logout the same session is refused with the code C1_LOGIN_FAIL instead of being
        // accepted again.
        assertEquals("C1_LOGIN_FAIL", call("RNPriroVan", "autoLogin", session).getCode());
    }
}
