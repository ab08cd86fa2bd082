/*
 * Bridges React promises to the stored preference for how many editions stay on the device. The
 * read path queries the first UserPreferences record through DatabaseService and resolves the
 * promise with its count. The write path clamps the requested count to ApplicationConfig's minimum
 * and maximum before storing it. Both paths turn a DatabaseException into a rejection that carries
 * the exception's error code value, its message and the exception itself.
 */
package com.pelbevan.core.react_modules.user_preferences.service;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.realm.models.UserPreferences;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.UserPreferenceSpecification;
import com.facebook.react.bridge.Promise;

import javax.inject.Inject;

/**
 * Reads and saves the number of editions kept on the device.
 */
public class UserPreferencesService {

    private DatabaseService databaseService;
    private DeviceService deviceService;
    private ApplicationConfig applicationConfig;

    /**
     * All collaborators come from dependency injection; nothing here creates them.
     */
    @Inject
    public UserPreferencesService(DatabaseService databaseService, DeviceService deviceService,
                                  ApplicationConfig applicationConfig) {
        this.databaseService = databaseService;
        this.deviceService = deviceService;
        this.applicationConfig = applicationConfig;
    }

    public void getNumberOfEditionsToKeep(Promise promise) {
        Ensighten.evaluateEvent(this, "getNumberOfEditionsToKeep", new Object[]{promise});
        try {
            // The record is whatever DatabaseService.queryFirst returns for a
            // UserPreferenceSpecification. Its count is resolved as stored, without the clamping
            // that the save path applies.
            UserPreferences userPreferences = databaseService.queryFirst(new UserPreferenceSpecification());
            promise.resolve(userPreferences.getNumberOfEditionsToKeep());
        } catch (DatabaseException e) {
            promise.reject(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e);
        }
    }

    /**
     * The number is kept within the configured minimum and maximum, so 0 stores the minimum. The
     * promise may be null when no one waits for the result.
     */
    public void saveNumberOfEditionsToKeep(int numberOfEditionsToKeep, Promise promise) {
        Ensighten.evaluateEvent(this, "saveNumberOfEditionsToKeep", new Object[]{numberOfEditionsToKeep, promise});
        // Example: with a minimum of 1 and a maximum of 10, a request of 25 becomes min(25, 10) =
        // 10 and then max(1, 10) = 10.
        int boundedNumberOfEditionsToKeep = Math.max(applicationConfig.getMinimalNumberOfEditionsToKeep(),
                Math.min(numberOfEditionsToKeep, applicationConfig.getMaximalNumberOfEditionsToKeep()));
        try {
            databaseService.updateNumberOfEditionsToKeep(boundedNumberOfEditionsToKeep);
            if (promise != null) {
                // The promise gets the clamped value, so the caller learns what was actually
                // stored rather than what it asked for.
                promise.resolve(boundedNumberOfEditionsToKeep);
            }
        } catch (DatabaseException e) {
            // With a null promise, a failed write ends in this catch with no further signal.
            if (promise != null) {
                promise.reject(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e);
            }
        }
    }
}
