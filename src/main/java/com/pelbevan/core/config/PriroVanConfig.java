/*
 * Reads six strings from one config section in its constructor and keeps them in fields. The
 * getters only return those fields, so the values stay fixed for the life of the object. Only
 * IllegalStateException is caught; any other exception from the lookups leaves the constructor.
 */
package com.pelbevan.core.config;

import android.util.Log;

import com.ensighten.Ensighten;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The "priroVan" section of the config, the sign-in SDK settings. The section is optional: without
 * it every value is null.
 */
@Singleton
public class PriroVanConfig {

    /**
     * Each of these fields stays null when its property is not read.
     */
    private String serverUrl;
    private String clientKey;
    private String clientSecret;
    private String serviceId;
    private String cipServerUrl;
    private String storeId;

    @Inject
    public PriroVanConfig(JsonConfigLoader jsonConfigLoader) {
        try {
            // Properties are read in field order. If one read throws IllegalStateException, the
            // fields assigned before it keep their values and the later ones stay null, so a
            // partly filled config is possible.
            JsonConfig jsonConfig = JsonConfig.with(jsonConfigLoader).of("priroVan");
            serverUrl = jsonConfig.getProperty("serverUrl");
            clientKey = jsonConfig.getProperty("clientKey");
            clientSecret = jsonConfig.getProperty("clientSecret");
            serviceId = jsonConfig.getProperty("serviceId");
            cipServerUrl = jsonConfig.getProperty("cipServerUrl");
            storeId = jsonConfig.getProperty("storeId");
        } catch (IllegalStateException e) {
            // Only a warning is logged and nothing is rethrown, so callers must cope with getters
            // that return null.
            Log.w("PriroVanConfig", "No PriroVan config");
        }
    }

    public String getServerUrl() {
        Ensighten.evaluateEvent(this, "getServerUrl", null);
        return serverUrl;
    }

    public String getClientKey() {
        Ensighten.evaluateEvent(this, "getClientKey", null);
        return clientKey;
    }

    public String getClientSecret() {
        Ensighten.evaluateEvent(this, "getClientSecret", null);
        return clientSecret;
    }

    public String getServiceId() {
        Ensighten.evaluateEvent(this, "getServiceId", null);
        return serviceId;
    }

    public String getCipServerUrl() {
        Ensighten.evaluateEvent(this, "getCipServerUrl", null);
        return cipServerUrl;
    }

    public String getStoreId() {
        Ensighten.evaluateEvent(this, "getStoreId", null);
        return storeId;
    }
}
