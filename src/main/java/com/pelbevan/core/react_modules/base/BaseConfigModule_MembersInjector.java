/*
 * Fills BaseConfigModule's two injected fields from Dagger providers. injectMembers asks each
 * provider once per call, baseJsonConfig first and then settingsScreenJsonConfig, and assigns the
 * results directly.
 */
package com.pelbevan.core.react_modules.base;

import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.config.JsonSettingsScreenConfigLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for BaseConfigModule. Both fields are package-private, so this class
 * must stay in the module's package.
 */
public final class BaseConfigModule_MembersInjector implements MembersInjector<BaseConfigModule> {
  private final Provider<JsonConfigLoader> baseJsonConfigProvider;

  private final Provider<JsonSettingsScreenConfigLoader> settingsScreenJsonConfigProvider;

  public BaseConfigModule_MembersInjector(
      Provider<JsonConfigLoader> baseJsonConfigProvider,
      Provider<JsonSettingsScreenConfigLoader> settingsScreenJsonConfigProvider) {
    this.baseJsonConfigProvider = baseJsonConfigProvider;
    this.settingsScreenJsonConfigProvider = settingsScreenJsonConfigProvider;
  }

  public static MembersInjector<BaseConfigModule> create(
      Provider<JsonConfigLoader> baseJsonConfigProvider,
      Provider<JsonSettingsScreenConfigLoader> settingsScreenJsonConfigProvider) {
    return new BaseConfigModule_MembersInjector(baseJsonConfigProvider, settingsScreenJsonConfigProvider);
  }

  /**
   * Each call pulls fresh values from the providers, so injecting the same module twice may
   * replace both fields with different objects, depending on how the providers are scoped.
   */
  @Override
  public void injectMembers(BaseConfigModule instance) {
    injectBaseJsonConfig(instance, baseJsonConfigProvider.get());
    injectSettingsScreenJsonConfig(instance, settingsScreenJsonConfigProvider.get());
  }

  /**
   * Public and static, so the assignment can also be done on its own without a provider; it stores
   * whatever value it is given.
   */
  public static void injectBaseJsonConfig(BaseConfigModule instance, JsonConfigLoader baseJsonConfig) {
    instance.baseJsonConfig = baseJsonConfig;
  }

  public static void injectSettingsScreenJsonConfig(
      BaseConfigModule instance, JsonSettingsScreenConfigLoader settingsScreenJsonConfig) {
    instance.settingsScreenJsonConfig = settingsScreenJsonConfig;
  }
}
