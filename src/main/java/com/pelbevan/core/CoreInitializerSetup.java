/*
 * Runs the startup tasks that need injected services. create fills both fields from the
 * CoreComponent, and setup then updates the security provider before preparing and cleaning the
 * migration files.
 */
package com.pelbevan.core;

import android.content.Context;

import com.ensighten.Ensighten;
import com.pelbevan.core.dagger.CoreComponent;
import com.pelbevan.core.network.tls.SecurityProviderUpdater;
import com.pelbevan.core.react_modules.user_migration.service.MigrationService;

import javax.inject.Inject;

public class CoreInitializerSetup {

    @Inject public SecurityProviderUpdater securityProviderUpdater;
    @Inject public MigrationService migrationService;

    public static CoreInitializerSetup create() {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreInitializerSetup", "create", null);
        // CoreBootstraper.init must have run first; otherwise getCoreComponent returns null and
        // the constructor's inject call fails.
        return new CoreInitializerSetup(CoreBootstraper.getInstance().getCoreComponent());
    }

    private CoreInitializerSetup(CoreComponent coreComponent) {
        coreComponent.inject(this);
    }

    public void setup(Context context) {
        Ensighten.evaluateEvent(this, "setup", new Object[]{context});
        securityProviderUpdater.update(context);
        migrationService.prepareAndCleanFilesForMigration();
    }
}
