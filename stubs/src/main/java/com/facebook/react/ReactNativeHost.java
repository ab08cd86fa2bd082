/* Stand-in for React Native (not runnable on a JVM): plain Java, only the members this project calls. */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the React context and, from getPackages(), every native module and view manager, which
 * can then be looked up by getName().
 */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public abstract boolean getUseDeveloperSupport();

    protected String getJSMainModuleName() {
        return "index.android";
    }

    public synchronized ReactApplicationContext getReactApplicationContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            // Here the context and modules are built synchronously on first call, and a module
            // whose name repeats silently replaces the earlier one; React Native throws on such a
            // duplicate unless the module allows overriding.
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    nativeModules.put(module.getName(), module);
                }
                for (ViewManager manager : reactPackage.createViewManagers(reactContext)) {
                    viewManagers.put(manager.getName(), manager);
                }
            }
        }
        return reactContext;
    }

    public Map<String, NativeModule> getNativeModules() {
        getReactApplicationContext();
        return nativeModules;
    }

    public Map<String, ViewManager> getViewManagers() {
        getReactApplicationContext();
        return viewManagers;
    }
}
