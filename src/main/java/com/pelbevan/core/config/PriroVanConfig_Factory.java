/*
 * Each get() takes a loader from its provider and builds a new PriroVanConfig with it, and that
 * constructor reads its section at once. create only wraps the constructor.
 */
package com.pelbevan.core.config;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new PriroVanConfig on every get().
 */
public final class PriroVanConfig_Factory implements Factory<PriroVanConfig> {
  private final Provider<JsonConfigLoader> jsonConfigLoaderProvider;

  public PriroVanConfig_Factory(Provider<JsonConfigLoader> jsonConfigLoaderProvider) {
    this.jsonConfigLoaderProvider = jsonConfigLoaderProvider;
  }

  @Override
  public PriroVanConfig get() {
    return new PriroVanConfig(jsonConfigLoaderProvider.get());
  }

  public static Factory<PriroVanConfig> create(Provider<JsonConfigLoader> jsonConfigLoaderProvider) {
    return new PriroVanConfig_Factory(jsonConfigLoaderProvider);
  }
}
