/*
 * Reads three strings from one config section, once, in the constructor; after that the getters
 * return them unchanged.
 */
package com.pelbevan.core.config;

import android.util.Log;

import com.ensighten.Ensighten;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The "tracking" section of the config. The section is optional: without it every value is null.
 */
@Singleton
public class TrackingConfig {

    private String provider;
    private String clientId;
    private String appId;

    @Inject
    public TrackingConfig(JsonConfigLoader jsonConfigLoader) {
        // Reads happen in field order, so an IllegalStateException partway leaves the earlier
        // fields set and the later ones null. Other exception types are not caught and leave the
        // constructor.
        try {
            JsonConfig jsonConfig = JsonConfig.with(jsonConfigLoader).of("tracking");
            provider = jsonConfig.getProperty("provider");
            clientId = jsonConfig.getProperty("clientId");
            appId = jsonConfig.getProperty("appId");
        } catch (IllegalStateException e) {
            // Only a warning is logged, and construction still succeeds.
            Log.w("TrackingConfig", "No tracking config");
        }
    }

    public String getProvider() {
        Ensighten.evaluateEvent(this, "getProvider", null);
        return provider;
    }

    public String getClientId() {
        Ensighten.evaluateEvent(this, "getClientId", null);
        return clientId;
    }

    public String getAppId() {
        Ensighten.evaluateEvent(this, "getAppId", null);
        return appId;
    }
}
