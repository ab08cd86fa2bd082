/*
 * Exposes edition management to JavaScript as EPPEditionManagementModule. Each promise-based
 * method calls the injected EditionManagementService and converts its map list with
 * EditionManagementUtils.getWritableEditionsArray. The service is injected in the constructor, so
 * it is present before React can call a method, and any DatabaseException becomes a promise
 * rejection that carries its error code.
 */
package com.pelbevan.core.react_modules.edition_management;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.edition_management.service.EditionManagementService;
import com.pelbevan.core.react_modules.edition_management.service.listener.DeleteEditionsListener;
import com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * React Native module that lists the downloaded editions and deletes their downloaded content.
 */
public class EditionManagementModule extends ReactContextBaseJavaModule {

    @Inject
    public EditionManagementService managementService;

    public EditionManagementModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @ReactMethod
    public void getDownloadedEditions(Promise promise) {
        Ensighten.evaluateEvent(this, "getDownloadedEditions", new Object[]{promise});
        try {
            promise.resolve(EditionManagementUtils.getWritableEditionsArray(managementService.getDownloadedEditions()));
        } catch (DatabaseException e) {
            // The rejection code string comes from the exception's error code, so JavaScript can
            // branch on it.
            promise.reject(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e);
        }
    }

    /**
     * Takes the edition ids as getDownloadedEditions gives them and resolves with the editions
     * still downloaded.
     */
    @ReactMethod
    public void deleteEditions(ReadableArray editionIds, Promise promise) {
        Ensighten.evaluateEvent(this, "deleteEditions", new Object[]{editionIds, promise});
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < editionIds.size(); i++) {
            // JavaScript numbers arrive as doubles and the cast truncates: 42.0 becomes 42 and
            // 42.7 becomes 42. Ids above 2^53 cannot round-trip exactly.
            ids.add((long) editionIds.getDouble(i));
        }

        try {
            // Deletion runs first so that the list resolved below is read after the deletions. If
            // either call throws, deletions already done are not undone.
            managementService.deleteEditions(ids, new DeleteEditionsListener(getReactApplicationContext()));
            promise.resolve(EditionManagementUtils.getWritableEditionsArray(managementService.getDownloadedEditions()));
        } catch (DatabaseException e) {
            promise.reject(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e);
        }
    }

    @Override
    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        return "EPPEditionManagementModule";
    }
}
