/*
 * Builds ApplicationConfig from the JsonConfigLoader that its provider returns at the moment of
 * each get(). Whether that loader is shared depends on the provider, not on this factory, and
 * create only calls the constructor.
 */
package com.pelbevan.core.config;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new ApplicationConfig on every get().
 */
public final class ApplicationConfig_Factory implements Factory<ApplicationConfig> {
  private final Provider<JsonConfigLoader> jsonConfigLoaderProvider;

  public ApplicationConfig_Factory(Provider<JsonConfigLoader> jsonConfigLoaderProvider) {
    this.jsonConfigLoaderProvider = jsonConfigLoaderProvider;
  }

  @Override
  public ApplicationConfig get() {
    return new ApplicationConfig(jsonConfigLoaderProvider.get());
  }

  public static Factory<ApplicationConfig> create(Provider<JsonConfigLoader> jsonConfigLoaderProvider) {
    return new ApplicationConfig_Factory(jsonConfigLoaderProvider);
  }
}
