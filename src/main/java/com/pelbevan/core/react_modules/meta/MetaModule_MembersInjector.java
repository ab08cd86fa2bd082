/*
 * injectMembers pulls a MetaService from the provider on each call and stores it in MetaModule's
 * public field through injectMetaService. Other code can also call injectMetaService directly to
 * set that field.
 */
package com.pelbevan.core.react_modules.meta;

import com.pelbevan.core.react_modules.meta.service.MetaService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for MetaModule.
 */
public final class MetaModule_MembersInjector implements MembersInjector<MetaModule> {
  private final Provider<MetaService> metaServiceProvider;

  public MetaModule_MembersInjector(Provider<MetaService> metaServiceProvider) {
    this.metaServiceProvider = metaServiceProvider;
  }

  public static MembersInjector<MetaModule> create(Provider<MetaService> metaServiceProvider) {
    return new MetaModule_MembersInjector(metaServiceProvider);
  }

  @Override
  public void injectMembers(MetaModule instance) {
    // Whether each get returns a new or a shared service depends on how the provider is bound.
    injectMetaService(instance, metaServiceProvider.get());
  }

  public static void injectMetaService(MetaModule instance, MetaService metaService) {
    instance.metaService = metaService;
  }
}
