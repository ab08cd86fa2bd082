/*
 * Gives React Native one SubscriptionModule, built on the supplied context, each time
 * createNativeModules is called.
 */
package com.pelbevan.core.react_modules.subscription;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers SubscriptionModule with React Native. The package contributes no view managers.
 */
public class SubscriptionPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The returned empty list is immutable.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is created on each call, so its constructor's injection runs again each
        // time.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new SubscriptionModule(reactContext));
        return modules;
    }
}
