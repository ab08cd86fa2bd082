/*
 * Dagger members injector for CoreInitializerSetup. It holds one provider per injected field, and
 * injectMembers takes a value from each provider and writes it directly into the matching public
 * field. The static inject methods set a single field each and can be called on their own. Every
 * method reports an Ensighten event before doing its work.
 */
package com.pelbevan.core;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.tls.SecurityProviderUpdater;
import com.pelbevan.core.react_modules.user_migration.service.MigrationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoreInitializerSetup_MembersInjector implements MembersInjector<CoreInitializerSetup> {
  private final Provider<MigrationService> migrationServiceProvider;

  private final Provider<SecurityProviderUpdater> securityProviderUpdaterProvider;

  public CoreInitializerSetup_MembersInjector(Provider<MigrationService> migrationServiceProvider,
      Provider<SecurityProviderUpdater> securityProviderUpdaterProvider) {
    this.migrationServiceProvider = migrationServiceProvider;
    this.securityProviderUpdaterProvider = securityProviderUpdaterProvider;
  }

  public static MembersInjector<CoreInitializerSetup> create(
      Provider<MigrationService> migrationServiceProvider,
      Provider<SecurityProviderUpdater> securityProviderUpdaterProvider) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreInitializerSetup_MembersInjector", "create",
        new Object[]{migrationServiceProvider, securityProviderUpdaterProvider});
    // A plain factory whose argument order, migration provider first, matches the constructor; it
    // does not call either provider.
    return new CoreInitializerSetup_MembersInjector(migrationServiceProvider, securityProviderUpdaterProvider);}

  @Override
  public void injectMembers(CoreInitializerSetup instance) {
    Ensighten.evaluateEvent(this, "injectMembers", new Object[]{instance});
    // The migration service is set before the security provider updater, and each provider's get()
    // runs once per injectMembers call, so whether instances are shared depends on how each
    // provider is scoped.
    injectMigrationService(instance, migrationServiceProvider.get());
    injectSecurityProviderUpdater(instance, securityProviderUpdaterProvider.get());
  }

  public static void injectMigrationService(CoreInitializerSetup instance, MigrationService migrationService) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreInitializerSetup_MembersInjector", "injectMigrationService",
        new Object[]{instance, migrationService});
    // A direct field write, which works because the field is public and this class is in the same
    // package as CoreInitializerSetup.
    instance.migrationService = migrationService;
  }

  public static void injectSecurityProviderUpdater(CoreInitializerSetup instance,
      SecurityProviderUpdater securityProviderUpdater) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreInitializerSetup_MembersInjector",
        "injectSecurityProviderUpdater", new Object[]{instance, securityProviderUpdater});
    instance.securityProviderUpdater = securityProviderUpdater;
  }
}
