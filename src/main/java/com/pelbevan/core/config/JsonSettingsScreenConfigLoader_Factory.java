/*
 * Builds a new JsonSettingsScreenConfigLoader on each get() from the Context the provider returns
 * at that moment. Each instance parses and caches its file on its own first get(), and create only
 * calls the constructor.
 */
package com.pelbevan.core.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new JsonSettingsScreenConfigLoader on every get().
 */
public final class JsonSettingsScreenConfigLoader_Factory implements Factory<JsonSettingsScreenConfigLoader> {
  private final Provider<Context> contextProvider;

  public JsonSettingsScreenConfigLoader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JsonSettingsScreenConfigLoader get() {
    return new JsonSettingsScreenConfigLoader(contextProvider.get());
  }

  public static Factory<JsonSettingsScreenConfigLoader> create(Provider<Context> contextProvider) {
    return new JsonSettingsScreenConfigLoader_Factory(contextProvider);
  }
}
