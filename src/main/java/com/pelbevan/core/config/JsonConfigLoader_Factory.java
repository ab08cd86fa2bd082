/*
 * Creates a fresh JsonConfigLoader on every get(), bound to whatever Context the provider returns,
 * and each one starts with its own empty cache. Sharing a single loader depends on the component's
 * scoping, not on this factory.
 */
package com.pelbevan.core.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new JsonConfigLoader on every get().
 */
public final class JsonConfigLoader_Factory implements Factory<JsonConfigLoader> {
  private final Provider<Context> contextProvider;

  public JsonConfigLoader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JsonConfigLoader get() {
    return new JsonConfigLoader(contextProvider.get());
  }

  public static Factory<JsonConfigLoader> create(Provider<Context> contextProvider) {
    return new JsonConfigLoader_Factory(contextProvider);
  }
}
