/*
 * Asks its provider for a loader on every get() and passes it to a new AuthenticationConfig, so
 * two calls give two configs even when they share one loader. The static create only calls the
 * constructor.
 */
package com.pelbevan.core.config;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new AuthenticationConfig on every get().
 */
public final class AuthenticationConfig_Factory implements Factory<AuthenticationConfig> {
  private final Provider<JsonConfigLoader> jsonConfigLoaderProvider;

  public AuthenticationConfig_Factory(Provider<JsonConfigLoader> jsonConfigLoaderProvider) {
    this.jsonConfigLoaderProvider = jsonConfigLoaderProvider;
  }

  @Override
  public AuthenticationConfig get() {
    return new AuthenticationConfig(jsonConfigLoaderProvider.get());
  }

  public static Factory<AuthenticationConfig> create(Provider<JsonConfigLoader> jsonConfigLoaderProvider) {
    return new AuthenticationConfig_Factory(jsonConfigLoaderProvider);
  }
}
