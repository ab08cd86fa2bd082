/*
 * Builds a new TrackingConfig on each get() with the loader its provider returns. The constructor
 * reads the section at once, so the lookup work happens inside this call; create only calls the
 * constructor.
 */
package com.pelbevan.core.config;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new TrackingConfig on every get().
 */
public final class TrackingConfig_Factory implements Factory<TrackingConfig> {
  private final Provider<JsonConfigLoader> jsonConfigLoaderProvider;

  public TrackingConfig_Factory(Provider<JsonConfigLoader> jsonConfigLoaderProvider) {
    this.jsonConfigLoaderProvider = jsonConfigLoaderProvider;
  }

  @Override
  public TrackingConfig get() {
    return new TrackingConfig(jsonConfigLoaderProvider.get());
  }

  public static Factory<TrackingConfig> create(Provider<JsonConfigLoader> jsonConfigLoaderProvider) {
    return new TrackingConfig_Factory(jsonConfigLoaderProvider);
  }
}
