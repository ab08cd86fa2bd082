/*
 * Each createViewManagers call builds a new PdfViewManager in its own list. With the module list
 * empty, JavaScript gets a view component from this package but no callable module.
 */
package com.pelbevan.core.react_modules.pdf_view;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers PdfViewManager with React Native. The package contributes no native modules.
 */
public class PdfViewPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        // Two calls give two separate managers.
        viewManagers.add(new PdfViewManager());
        return viewManagers;
    }
}
