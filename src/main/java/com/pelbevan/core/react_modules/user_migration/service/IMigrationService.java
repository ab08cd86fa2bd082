/*
 * Lists the migration steps for the legacy app. Reading the session data and finishing report
 * through a listener, while the cleanup returns without one.
 */
package com.pelbevan.core.react_modules.user_migration.service;

import com.pelbevan.core.react_modules.user_migration.listener.IMigrationListener;

public interface IMigrationService {

    /**
     * Reports the legacy session data of the user, or an error once the migration is finished.
     */
    void userMigrationInfo(IMigrationListener listener);

    /**
     * Marks the migration as finished and removes the legacy data.
     */
    void finishUserMigration(IMigrationListener listener);

    /**
     * Clears the leftovers of the legacy app on the first install.
     */
    void prepareAndCleanFilesForMigration();
}
