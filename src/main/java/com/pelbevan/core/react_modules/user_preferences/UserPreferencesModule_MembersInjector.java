/*
 * Sets UserPreferencesModule's injected service field from a provider. injectMembers asks the
 * provider for a service on every call and assigns it through the static helper, which other code
 * can also call to set the field directly.
 */
package com.pelbevan.core.react_modules.user_preferences;

import com.pelbevan.core.react_modules.user_preferences.service.UserPreferencesService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for UserPreferencesModule.
 */
public final class UserPreferencesModule_MembersInjector implements MembersInjector<UserPreferencesModule> {
  /**
   * Queried on each injectMembers call; whether that yields a new or a shared service depends on
   * the provider.
   */
  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  public UserPreferencesModule_MembersInjector(
      Provider<UserPreferencesService> userPreferencesServiceProvider) {
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
  }

  public static MembersInjector<UserPreferencesModule> create(
      Provider<UserPreferencesService> userPreferencesServiceProvider) {
    return new UserPreferencesModule_MembersInjector(userPreferencesServiceProvider);
  }

  @Override
  public void injectMembers(UserPreferencesModule instance) {
    injectUserPreferencesService(instance, userPreferencesServiceProvider.get());
  }

  public static void injectUserPreferencesService(
      UserPreferencesModule instance, UserPreferencesService userPreferencesService) {
    instance.userPreferencesService = userPreferencesService;
  }
}
