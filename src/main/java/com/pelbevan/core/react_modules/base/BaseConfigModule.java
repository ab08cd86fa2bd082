/*
 * Exposes two JSON configurations to React Native as module constants named config and
 * settingsScreenConfig. The constructor fills the two loader fields through the core component,
 * and getConstants reads them through the two getters. Each getter turns a JSONObject into a
 * bridge WritableMap with convertJsonToMap and convertJsonToArray, which call each other for
 * nested objects and arrays. The loaders stay null until injection runs, so injection has to
 * happen before any getter is called.
 */
package com.pelbevan.core.react_modules.base;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.config.JsonSettingsScreenConfigLoader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseConfigModule extends ReactContextBaseJavaModule {

    @Inject
    JsonConfigLoader baseJsonConfig;
    @Inject
    JsonSettingsScreenConfigLoader settingsScreenJsonConfig;

    public BaseConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // This must run in the constructor, before React asks for constants; otherwise both
        // getters would dereference null loader fields.
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @Override
    public Map<String, Object> getConstants() {
        Ensighten.evaluateEvent(this, "getConstants", null);
        Map<String, Object> constants = new HashMap<>();
        try {
            // getConstants overrides a method that declares no checked exceptions, so a
            // JSONException is rethrown unchecked. A broken config then fails module setup instead
            // of producing a partial constants map.
            constants.put("config", this.getEpaperConfig());
        } catch (JSONException e) {
            throw new IllegalStateException("Failed to load config", e);
        }

        try {
            constants.put("settingsScreenConfig", this.getEpaperSettingsScreenConfig());
        } catch (JSONException e) {
            throw new IllegalStateException("Failed to load settings-screen config", e);
        }

        return constants;
    }

    @Override
    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        // JavaScript reaches this module, and the constants above, under this name.
        return "EpaperConfig";
    }

    public WritableMap getEpaperConfig() throws JSONException {
        Ensighten.evaluateEvent(this, "getEpaperConfig", null);
        return BaseConfigModule.convertJsonToMap(baseJsonConfig.get());
    }

    public WritableMap getEpaperSettingsScreenConfig() throws JSONException {
        Ensighten.evaluateEvent(this, "getEpaperSettingsScreenConfig", null);
        return BaseConfigModule.convertJsonToMap(settingsScreenJsonConfig.get());
    }

    /**
     * Dispatches on each value's runtime type, in a fixed order: nested objects and arrays
     * recurse, while booleans, ints, doubles and strings map to the matching put call. For
     * example, {"a":1,"b":2.5,"c":[true]} becomes putInt a=1, putDouble b=2.5, and putArray c
     * holding a single boolean true. An empty object yields an empty map.
     */
    private static WritableMap convertJsonToMap(JSONObject jsonObject) throws JSONException {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.base.BaseConfigModule", "convertJsonToMap",
                new Object[]{jsonObject});
        WritableMap map = new WritableNativeMap();

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                map.putMap(key, convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                map.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                // Any other type falls back to its text form. A JSON null (JSONObject.NULL)
                // arrives as the string "null", and a whole number too large for int, parsed by
                // org.json as Long, arrives as its digits.
                map.putString(key, value.toString());
            }
        }
        return map;
    }

    /**
     * Mirrors convertJsonToMap's branch order and its string fallback, and pushes the elements in
     * index order so array positions are kept. An empty array yields an empty WritableArray.
     */
    private static WritableArray convertJsonToArray(JSONArray jsonArray) throws JSONException {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.base.BaseConfigModule", "convertJsonToArray",
                new Object[]{jsonArray});
        WritableArray array = new WritableNativeArray();

        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONObject) {
                array.pushMap(convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Double) {
                array.pushDouble((Double) value);
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }

}
