/*
 * Exposes two migration calls to JavaScript under EPPUserMigrationModule: one reads the legacy
 * session data and one finishes the migration. Both give the injected migration service a listener
 * built around the caller's promise, so the service decides when and how the promise settles.
 * Success resolves with the string map converted by StoreFrontUtils. Failure rejects with a code
 * and message but no cause.
 */
package com.pelbevan.core.react_modules.user_migration;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.pelbevan.core.react_modules.user_migration.listener.IMigrationListener;
import com.pelbevan.core.react_modules.user_migration.service.IMigrationService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Map;

import javax.inject.Inject;

/**
 * React Native module that hands the legacy app's session data to JavaScript and marks the
 * migration as finished.
 */
public class UserMigrationModule extends ReactContextBaseJavaModule {

    @Inject
    public IMigrationService migrationService;

    public UserMigrationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @ReactMethod
    public void userMigrationInfo(Promise promise) {
        Ensighten.evaluateEvent(this, "userMigrationInfo", new Object[]{promise});
        // The service reports the data, or an error if the migration has already finished, through
        // this listener.
        migrationService.userMigrationInfo(createMigrationListener(promise));
    }

    @ReactMethod
    public void finishUserMigration(Promise promise) {
        Ensighten.evaluateEvent(this, "finishUserMigration", new Object[]{promise});
        // The same listener type is used as for userMigrationInfo, so any map the service reports
        // on finishing is converted the same way.
        migrationService.finishUserMigration(createMigrationListener(promise));
    }

    /**
     * Each call gets its own listener that captures its own promise, so two calls in flight settle
     * their promises independently.
     */
    private IMigrationListener createMigrationListener(final Promise promise) {
        Ensighten.evaluateEvent(this, "createMigrationListener", new Object[]{promise});
        return new IMigrationListener() {
            @Override
            public void success(Map<String, String> migrationData) {
                // The map's values are all strings, so StoreFrontUtils.mapFromStringMap can
                // convert it whole.
                promise.resolve(StoreFrontUtils.mapFromStringMap(migrationData));
            }

            @Override
            public void error(String code, String message) {
                // No throwable is passed because IMigrationListener.error carries none.
                promise.reject(code, message);
            }
        };
    }

    @Override
    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        return "EPPUserMigrationModule";
    }
}
