/*
 * Wraps a JSONObject so that configuration sections and string values can be read, with errors
 * turned into exceptions or fallbacks. with starts from the loader's root object, of descends into
 * a named section, and getProperty or getOrDefault read strings at the current level.
 */
package com.pelbevan.core.config;

import android.util.Log;

import com.ensighten.Ensighten;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfig {

    private JSONObject jsonObject;

    private JsonConfig(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public static JsonConfig with(JsonConfigLoader jsonConfigLoader) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.config.JsonConfig", "with", new Object[]{jsonConfigLoader});
        return new JsonConfig(jsonConfigLoader.get());
    }

    /**
     * A missing section, or one that is not an object, is fatal: the JSONException is rethrown as
     * IllegalStateException.
     */
    public JsonConfig of(String key) {
        Ensighten.evaluateEvent(this, "of", new Object[]{key});
        try {
            JSONObject subObject = jsonObject.getJSONObject(key);
            return new JsonConfig(subObject);
        } catch (JSONException e) {
            throw new IllegalStateException("Failed to load json config.", e);
        }
    }

    /**
     * Unlike of, a failed lookup is soft: a warning is logged and null is returned, and callers
     * decide whether the key was required.
     */
    public String getProperty(String key) {
        Ensighten.evaluateEvent(this, "getProperty", new Object[]{key});
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            Log.w("BaseSubConfigForKey", "There was error in getting the key: " + key);
            return null;
        }
    }

    public String getOrDefault(String key, String defaultValue) {
        Ensighten.evaluateEvent(this, "getOrDefault", new Object[]{key, defaultValue});
        // has() is checked first, so an absent key returns the default without a warning. A
        // present key that getString cannot read still falls back to the default, but logs a
        // warning.
        if (!jsonObject.has(key)) return defaultValue;
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            Log.w("BaseSubConfigForKey", "There was error in getting the key: " + key);
            return defaultValue;
        }
    }
}
