/*
 * Gives an EditionModule its IEditionService: injectMembers fetches one service from the provider
 * and stores it in the module's editionService field.
 */
package com.pelbevan.core.react_modules.edition;

import com.pelbevan.core.react_modules.edition.service.IEditionService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for EditionModule.
 */
public final class EditionModule_MembersInjector implements MembersInjector<EditionModule> {
  private final Provider<IEditionService> editionServiceProvider;

  public EditionModule_MembersInjector(Provider<IEditionService> editionServiceProvider) {
    this.editionServiceProvider = editionServiceProvider;
  }

  public static MembersInjector<EditionModule> create(
      Provider<IEditionService> editionServiceProvider) {
    return new EditionModule_MembersInjector(editionServiceProvider);
  }

  @Override
  public void injectMembers(EditionModule instance) {
    injectEditionService(instance, editionServiceProvider.get());
  }

  /**
   * Writes the field directly, so editionService in EditionModule must stay visible to this
   * package and must not be final.
   */
  public static void injectEditionService(EditionModule instance, IEditionService editionService) {
    instance.editionService = editionService;
  }
}
