/*
 * Assigns the storeFrontService field of a StoreFrontModule from a provider. The module's
 * constructor needs this field set before it calls setReactContext on the service.
 */
package com.pelbevan.core.react_modules.storefront;

import com.pelbevan.core.react_modules.storefront.service.IStoreFrontService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoreFrontModule_MembersInjector implements MembersInjector<StoreFrontModule> {
  private final Provider<IStoreFrontService> storeFrontServiceProvider;

  public StoreFrontModule_MembersInjector(
      Provider<IStoreFrontService> storeFrontServiceProvider) {
    this.storeFrontServiceProvider = storeFrontServiceProvider;
  }

  public static MembersInjector<StoreFrontModule> create(
      Provider<IStoreFrontService> storeFrontServiceProvider) {
    return new StoreFrontModule_MembersInjector(storeFrontServiceProvider);
  }

  /**
   * Injects the given {@code storeFrontService} field.
   */
  @Override
  public void injectMembers(StoreFrontModule instance) {
    // Calls the provider once per injection, so each module gets whatever instance that provider
    // returns at that time.
    injectStoreFrontService(instance, storeFrontServiceProvider.get());
  }

  /**
   * Writes the public field directly and makes no check on the service passed in.
   */
  public static void injectStoreFrontService(
      StoreFrontModule instance, IStoreFrontService storeFrontService) {
    instance.storeFrontService = storeFrontService;
  }
}
