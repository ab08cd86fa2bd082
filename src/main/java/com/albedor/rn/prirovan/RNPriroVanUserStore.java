/*
 * Persists three JSON strings under fixed preference keys and turns them back into bridge maps.
 * storeData, storeEntitlements and storeUserEntitlements each overwrite one key. getStoredData
 * parses the data object and then lays the two lists over it, and clearStoredData drops all three
 * keys together. Reading converts the JSON recursively through toWritableMap and toWritableArray,
 * so nested objects and arrays survive the round trip, but every number comes back as a double.
 */
package com.albedor.rn.prirovan;

import android.content.SharedPreferences;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Keeps the data JS stores for the signed-in user, and two entitlement lists, as JSON in the given
 * preferences. getStoredData returns the data with the lists under "entitlements" and
 * "userEntitlements".
 */
public class RNPriroVanUserStore {
    private static final String STORED_DATA = "storedData";
    /**
     * These two keys are also the names the lists get in the returned map, so renaming one changes
     * both the stored key and what JS reads.
     */
    private static final String ENTITLEMENTS = "entitlements";
    private static final String USER_ENTITLEMENTS = "userEntitlements";

    private final SharedPreferences sharedPreferences;

    public RNPriroVanUserStore(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Checks only the data key, so stored entitlement lists on their own still give false.
     */
    public boolean hasStoredData() {
        return sharedPreferences.contains(STORED_DATA);
    }

    /**
     * Replaces the whole stored object. apply updates the in-memory preferences at once and writes
     * to disk in the background, so a later read in this process already sees the new value.
     */
    public void storeData(ReadableMap data) {
        sharedPreferences.edit().putString(STORED_DATA, new JSONObject(data.toHashMap()).toString()).apply();
    }

    public WritableMap getStoredData() throws JSONException {
        // Missing data parses as "{}", which gives an empty map instead of a failure; malformed
        // stored text throws JSONException.
        WritableMap data = toWritableMap(new JSONObject(sharedPreferences.getString(STORED_DATA, "{}")));
        for (String key : new String[]{ENTITLEMENTS, USER_ENTITLEMENTS}) {
            // A list is added only when its key exists, and it replaces any key of the same name
            // in the data. For example, stored {"entitlements":1} plus a stored list ["a"] returns
            // entitlements as ["a"].
            if (sharedPreferences.contains(key)) {
                data.putArray(key, toWritableArray(new JSONArray(sharedPreferences.getString(key, "[]"))));
            }
        }
        return data;
    }

    public void clearStoredData() {
        sharedPreferences.edit().remove(STORED_DATA).remove(ENTITLEMENTS).remove(USER_ENTITLEMENTS).apply();
    }

    public void storeEntitlements(ReadableArray entitlements) {
        sharedPreferences.edit().putString(ENTITLEMENTS, new JSONArray(entitlements.toArrayList()).toString()).apply();
    }

    public void storeUserEntitlements(ReadableArray entitlements) {
        sharedPreferences.edit().putString(USER_ENTITLEMENTS, new JSONArray(entitlements.toArrayList()).toString()).apply();
    }

    private static WritableMap toWritableMap(JSONObject json) throws JSONException {
        WritableMap map = Arguments.createMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                map.putMap(key, toWritableMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, toWritableArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                // Ints and longs widen to double, so a stored 3 reads back as 3.0, and longs above
                // 2^53 lose precision.
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                // Anything else, such as JSONObject.NULL, becomes a null entry instead of being
                // dropped.
                map.putNull(key);
            }
        }
        return map;
    }

    private static WritableArray toWritableArray(JSONArray json) throws JSONException {
        WritableArray array = Arguments.createArray();
        for (int i = 0; i < json.length(); i++) {
            Object value = json.get(i);
            if (value instanceof JSONObject) {
                array.pushMap(toWritableMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(toWritableArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else {
                array.pushNull();
            }
        }
        return array;
    }
}
