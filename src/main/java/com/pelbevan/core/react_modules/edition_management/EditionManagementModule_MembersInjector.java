/*
 * Assigns EditionManagementModule's public managementService field from a Dagger provider.
 * injectMembers fetches one service per call and hands it to the static injectManagementService.
 */
package com.pelbevan.core.react_modules.edition_management;

import com.pelbevan.core.react_modules.edition_management.service.EditionManagementService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for EditionManagementModule.
 */
public final class EditionManagementModule_MembersInjector implements MembersInjector<EditionManagementModule> {
  private final Provider<EditionManagementService> managementServiceProvider;

  public EditionManagementModule_MembersInjector(
      Provider<EditionManagementService> managementServiceProvider) {
    this.managementServiceProvider = managementServiceProvider;
  }

  public static MembersInjector<EditionManagementModule> create(
      Provider<EditionManagementService> managementServiceProvider) {
    return new EditionManagementModule_MembersInjector(managementServiceProvider);
  }

  @Override
  public void injectMembers(EditionManagementModule instance) {
    // A later injectMembers call would fetch again and overwrite the field, possibly with a
    // different service, depending on how the provider is scoped.
    injectManagementService(instance, managementServiceProvider.get());
  }

  public static void injectManagementService(
      EditionManagementModule instance, EditionManagementService managementService) {
    // A plain field write that stores whatever value it is given.
    instance.managementService = managementService;
  }
}
