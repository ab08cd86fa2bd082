/*
 * Exposes a PDF merge to JavaScript through the React Native bridge. The module takes two file
 * paths and a promise, wraps the promise in a ShareListener, and passes it with both paths to the
 * injected share service. The service then settles the promise with the merged file path or an
 * error.
 */
package com.pelbevan.core.react_modules.share;

import android.util.Log;

import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.share.service.IShareService;
import com.pelbevan.core.react_modules.share.service.listener.ShareListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

public class ShareModule extends ReactContextBaseJavaModule {

    private static final String TAG = "ShareModule";

    @Inject
    public IShareService shareService;

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Fills shareService from the core dependency graph, which must happen before
        // mergeDocuments can use the field.
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @ReactMethod
    public void mergeDocuments(String document, String documentToMerge, Promise promise) {
        Log.d(TAG, "Merging pdfs: " + document + " and " + documentToMerge);

        ShareListener listener = new ShareListener(promise);
        shareService.mergePdfDocuments(getReactApplicationContext(), document,
                documentToMerge, listener);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name, not by the class name.
        return "EPPShareModule";
    }
}
