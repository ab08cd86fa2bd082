package com.prirovan.connector.sdk.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.model.PurchaseIdentity;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wraps all storage of several states and identifications happening during purchase registration and further assignment.
 * @hide
 */
class PurchasePreferences {
    /**
     * Backed by the private preferences file PURCHASE_PREFERENCES. Sets and maps are stored as
     * JSON strings.
     */
    private final SharedPreferences sharedPref;
    private final String PURCHASE_DEVELOPER_PAYLOADS = "purchase_developer_payloads";

    PurchasePreferences(Context context) {
        sharedPref = context.getSharedPreferences(PurchaseController.PURCHASE_PREFERENCES, Context.MODE_PRIVATE);
    }

    String getStoredUserId() {
        return sharedPref.getString(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID, "");
    }

    void clearStoredUserId() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID);
        // commit() writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * The registered set is scoped to the last tracking ID. A different ID overwrites the stored
     * set with an empty one before returning it. A null ID never equals the stored value, so it
     * starts empty on every call.
     */
    Set<PurchaseIdentity> getRegisteredPurchaseIds(String trackingId) {
        String oldId = sharedPref.getString(PurchaseController.PURCHASE_REGISTRATION_TRACKING_ID, "");
        Set<PurchaseIdentity> purchaseIdentities;
        //compare IDs
        if (!oldId.equals(trackingId)) {
            // if a different ID was tracked last time, start tracking anew
            purchaseIdentities = new HashSet<>();
            savePurchaseIdentitySet(PurchaseController.REGISTERED_PURCHASES, purchaseIdentities);
            // The tracking key is separate from the assignment user key, so registered and
            // assigned sets reset independently.
            store(PurchaseController.PURCHASE_REGISTRATION_TRACKING_ID, trackingId);
        } else {
            //for the same ID previously saved SharedPreferences are returned
            purchaseIdentities = loadPurchaseIdentitySet(PurchaseController.REGISTERED_PURCHASES);
        }
        return purchaseIdentities;
    }

    Set<PurchaseIdentity> getAssignedPurchaseIds(String userId) {
        //check if the assignment user id obtained from last saved data matches to the new one
        String oldId = sharedPref.getString(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID, ""); //empty by default
        Set<PurchaseIdentity> assignedPurchaseIds;
        if (!oldId.equals(userId)) {
            // Create a new Set
            // This way we'll maintain a track for assigned purchases even if the registered one were different
            assignedPurchaseIds = new HashSet<>();
            savePurchaseIdentitySet(PurchaseController.ASSIGNED_PURCHASES, assignedPurchaseIds);
            store(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID, userId);
        } else {
            // believe that last recorded set is right
            assignedPurchaseIds = loadPurchaseIdentitySet(PurchaseController.ASSIGNED_PURCHASES);
        }
        return assignedPurchaseIds;
    }

    Set<PurchaseIdentity> loadPurchaseIdentitySet(String key) {
        // A missing or empty entry yields a fresh empty set.
        return loadJsonPreference(key, getPurchaseIdentitySetJsonAdapter(), new HashSet<PurchaseIdentity>());
    }

    String getDeveloperPayload(String sku) {
        // Null when no payload is stored for this SKU.
        return getDeveloperPayloads().get(sku);
    }

    private Map<String, String> getDeveloperPayloads() {
        return loadJsonPreference(PURCHASE_DEVELOPER_PAYLOADS, getDeveloperPayloadJsonAdapter(), new HashMap<String, String>());
    }

    private <T> T loadJsonPreference(String key, JsonAdapter<T> moshiAdapter, T defaultT) {
        String json = sharedPref.getString(key, "");
        // An absent key and an empty stored string both give the default.
        if (TextUtils.isEmpty(json)) {
            return defaultT;
        }
        try {
            return moshiAdapter.fromJson(json);
        } catch (IOException e) {
            e.printStackTrace();
            return defaultT;
        }
    }

    void savePurchaseIdentitySet(String key, Set<PurchaseIdentity> value) {
        store(key, getPurchaseIdentitySetJsonAdapter().toJson(value));
    }

    /**
     * Read-modify-write of the whole map. A null payload removes the SKU's entry instead of
     * storing null.
     */
    void saveDeveloperPayload(String sku, String developerPayload) {
        Map<String, String> payloads = getDeveloperPayloads();
        if (developerPayload == null) {
            payloads.remove(sku);
        } else {
            payloads.put(sku, developerPayload);
        }
        store(PURCHASE_DEVELOPER_PAYLOADS, getDeveloperPayloadJsonAdapter().toJson(payloads));
    }

    private JsonAdapter<Set<PurchaseIdentity>> getPurchaseIdentitySetJsonAdapter() {
        // A new Moshi instance is built on every call.
        return new Moshi.Builder().build().adapter(Types.newParameterizedType(Set.class, PurchaseIdentity.class));
    }

    private JsonAdapter<Map<String, String>> getDeveloperPayloadJsonAdapter() {
        return new Moshi.Builder().build().adapter(Types.newParameterizedType(Map.class, String.class, String.class));
    }

    private void store(String key, String value) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Drops every assigned identity with this product ID, whichever user it was assigned for.
     */
    void deletePrecedingAssignments(String productId) {
        Set<PurchaseIdentity> history = loadPurchaseIdentitySet(PurchaseController.ASSIGNED_PURCHASES);
        Set<PurchaseIdentity> newHistory = new HashSet<>();
        for (PurchaseIdentity identity : history) {
            if (!identity.getProductId().equals(productId)) {
                newHistory.add(identity);
            }
        }
        savePurchaseIdentitySet(PurchaseController.ASSIGNED_PURCHASES, newHistory);
    }

    List<Purchase> getUnassignedPurchases(Map<String, Purchase> purchaseMap, String userId) {
        // Side effect: if userId differs from the stored assignment user, the assigned set is
        // reset and userId is saved.
        Set<PurchaseIdentity> assignedPurchases = getAssignedPurchaseIds(userId);
        return getUnknownPurchases(purchaseMap, assignedPurchases);
    }

    /**
     * Returns the actually made purchases whose identities are not among the stored purchase identities.
     *
     * @param actual map of all actually made purchases
     * @param stored set of all purchase identities stored before
     * @return purchases from actual that are missing in stored
     */
    private List<Purchase> getUnknownPurchases(Map<String, Purchase> actual, Set<PurchaseIdentity> stored) {
        List<Purchase> unknown = new ArrayList<>();
        // Only the map values are checked, and membership relies on PurchaseIdentity equality.
        for (Purchase purchase : actual.values()) {
            PurchaseIdentity purchaseIdentity = new PurchaseIdentity(purchase);
            if (!stored.contains(purchaseIdentity)) {
                unknown.add(purchase);
            }
        }
        return unknown;
    }
}
