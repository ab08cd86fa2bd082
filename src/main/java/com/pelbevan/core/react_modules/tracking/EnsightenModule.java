/*
 * Forwards tracking events from JavaScript to Ensighten. trackEvent first records its own call,
 * then sends the event data as a plain HashMap under the injected event name. The constructor
 * fills the injected fields from the core component before any bridge call.
 */
package com.pelbevan.core.react_modules.tracking;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.config.TrackingConfig;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import javax.inject.Inject;

/**
 * React Native module that hands JavaScript tracking events to Ensighten under the configured
 * event name.
 */
public class EnsightenModule extends ReactContextBaseJavaModule {

    @Inject
    public String eventName;

    @Inject
    public TrackingConfig trackingConfig;

    public EnsightenModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @ReactMethod
    public void trackEvent(ReadableMap eventData) {
        Ensighten.evaluateEvent(this, "trackEvent", new Object[]{eventData});
        // toHashMap turns the ReadableMap into ordinary Java collections before they reach
        // Ensighten. The event name comes from the injected field, not from JavaScript.
        Ensighten.evaluateEvent(this, eventName, new Object[]{eventData.toHashMap()});
    }

    @Override
    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        return "EPPEnsightenModule";
    }
}
