/*
 * Exposes reading and saving the number of editions to keep to JavaScript under
 * EPPUserPreferencesModule. Both methods pass the promise straight to the injected
 * UserPreferencesService, which settles it. The module adds no checks of its own, so a zero or
 * negative count reaches the service unchanged.
 */
package com.pelbevan.core.react_modules.user_preferences;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.user_preferences.service.UserPreferencesService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

/**
 * React Native module for the user's number of editions to keep on the device.
 */
public class UserPreferencesModule extends ReactContextBaseJavaModule {

    @Inject
    public UserPreferencesService userPreferencesService;

    public UserPreferencesModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @ReactMethod
    public void getNumberOfEditionsToKeep(Promise promise) {
        Ensighten.evaluateEvent(this, "getNumberOfEditionsToKeep", new Object[]{promise});
        // The module neither resolves nor rejects here; the service settles the promise.
        userPreferencesService.getNumberOfEditionsToKeep(promise);
    }

    @ReactMethod
    public void saveNumberOfEditionsToKeep(int numberOfEditionsToKeep, Promise promise) {
        Ensighten.evaluateEvent(this, "saveNumberOfEditionsToKeep", new Object[]{numberOfEditionsToKeep, promise});
        // The count is forwarded as given, with the same promise, so the service alone decides
        // whether it is accepted.
        userPreferencesService.saveNumberOfEditionsToKeep(numberOfEditionsToKeep, promise);
    }

    @Override
    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        return "EPPUserPreferencesModule";
    }
}
