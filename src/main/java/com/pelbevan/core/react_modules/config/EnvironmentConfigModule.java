/*
 * Publishes the Dagger-injected environment string to JavaScript as a constant of the native
 * module named EPPEnvironmentConfigModule.
 */
package com.pelbevan.core.react_modules.config;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreBootstraper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Exposes the app environment (the api.appMode of the config) to JavaScript as a constant.
 */
public class EnvironmentConfigModule extends ReactContextBaseJavaModule {

    @Inject
    public String environment;

    public EnvironmentConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Injection must finish in the constructor, because getConstants reads environment and
        // would otherwise put null in the map.
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @Override
    public Map<String, Object> getConstants() {
        Ensighten.evaluateEvent(this, "getConstants", null);
        // A new map is built on every call; only the environment key is exported.
        Map<String, Object> constants = new HashMap<>();
        constants.put("environment", environment);
        return constants;
    }

    @Override
    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        // JavaScript looks the module up by this exact name.
        return "EPPEnvironmentConfigModule";
    }
}
