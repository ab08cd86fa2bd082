/*
 * Assigns EnvironmentConfigModule's public environment field from a Provider<String>, asking the
 * provider again on every injectMembers call.
 */
package com.pelbevan.core.react_modules.config;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for EnvironmentConfigModule.
 */
public final class EnvironmentConfigModule_MembersInjector implements MembersInjector<EnvironmentConfigModule> {
  private final Provider<String> environmentProvider;

  public EnvironmentConfigModule_MembersInjector(Provider<String> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<EnvironmentConfigModule> create(Provider<String> environmentProvider) {
    return new EnvironmentConfigModule_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(EnvironmentConfigModule instance) {
    // The value is taken at injection time; later changes from the provider do not reach the
    // module.
    injectEnvironment(instance, environmentProvider.get());
  }

  /**
   * A direct field write, which works because environment is public; it stores whatever value it
   * is given.
   */
  public static void injectEnvironment(EnvironmentConfigModule instance, String environment) {
    instance.environment = environment;
  }
}
