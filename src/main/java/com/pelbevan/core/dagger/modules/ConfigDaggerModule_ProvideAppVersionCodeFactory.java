/*
 * Calls provideAppVersionCode on every get() and passes the Integer through Dagger's null check,
 * which throws NullPointerException with the given message if the module returns null. create only
 * calls the constructor.
 */
package com.pelbevan.core.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that asks the module again on every get().
 */
public final class ConfigDaggerModule_ProvideAppVersionCodeFactory implements Factory<Integer> {
  private final ConfigDaggerModule module;

  public ConfigDaggerModule_ProvideAppVersionCodeFactory(ConfigDaggerModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return Preconditions.checkNotNull(module.provideAppVersionCode(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Integer> create(ConfigDaggerModule module) {
    return new ConfigDaggerModule_ProvideAppVersionCodeFactory(module);
  }
}
