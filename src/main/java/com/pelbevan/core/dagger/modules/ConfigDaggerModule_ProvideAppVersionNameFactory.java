/*
 * Returns the module's version name afresh on every get(). A null from the module becomes a
 * NullPointerException carrying the given message instead of being injected.
 */
package com.pelbevan.core.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that asks the module again on every get().
 */
public final class ConfigDaggerModule_ProvideAppVersionNameFactory implements Factory<String> {
  private final ConfigDaggerModule module;

  public ConfigDaggerModule_ProvideAppVersionNameFactory(ConfigDaggerModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(module.provideAppVersionName(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(ConfigDaggerModule module) {
    return new ConfigDaggerModule_ProvideAppVersionNameFactory(module);
  }
}
