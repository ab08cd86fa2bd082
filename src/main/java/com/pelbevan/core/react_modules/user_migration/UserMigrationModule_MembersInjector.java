/*
 * Sets UserMigrationModule's injected migration service from a provider. Every injectMembers call
 * asks the provider anew and assigns the result through the static helper, which can also be
 * called directly.
 */
package com.pelbevan.core.react_modules.user_migration;

import com.pelbevan.core.react_modules.user_migration.service.IMigrationService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for UserMigrationModule.
 */
public final class UserMigrationModule_MembersInjector implements MembersInjector<UserMigrationModule> {
  /**
   * The field type is the IMigrationService interface, so whichever implementation the provider
   * returns is what the module calls.
   */
  private final Provider<IMigrationService> migrationServiceProvider;

  public UserMigrationModule_MembersInjector(Provider<IMigrationService> migrationServiceProvider) {
    this.migrationServiceProvider = migrationServiceProvider;
  }

  public static MembersInjector<UserMigrationModule> create(
      Provider<IMigrationService> migrationServiceProvider) {
    return new UserMigrationModule_MembersInjector(migrationServiceProvider);
  }

  @Override
  public void injectMembers(UserMigrationModule instance) {
    injectMigrationService(instance, migrationServiceProvider.get());
  }

  public static void injectMigrationService(UserMigrationModule instance, IMigrationService migrationService) {
    instance.migrationService = migrationService;
  }
}
