/*
 * Sets SubscriptionModule's injected service field from a provider. injectMembers asks the
 * provider for a service on every call and assigns it through the static helper. Other code can
 * also call that helper to set the field directly.
 */
package com.pelbevan.core.react_modules.subscription;

import com.pelbevan.core.react_modules.subscription.service.SubscriptionService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for SubscriptionModule.
 */
public final class SubscriptionModule_MembersInjector implements MembersInjector<SubscriptionModule> {
  /**
   * Queried on each injectMembers call; whether that yields a new or a shared service depends on
   * the provider.
   */
  private final Provider<SubscriptionService> subscriptionServiceProvider;

  public SubscriptionModule_MembersInjector(Provider<SubscriptionService> subscriptionServiceProvider) {
    this.subscriptionServiceProvider = subscriptionServiceProvider;
  }

  public static MembersInjector<SubscriptionModule> create(
      Provider<SubscriptionService> subscriptionServiceProvider) {
    return new SubscriptionModule_MembersInjector(subscriptionServiceProvider);
  }

  @Override
  public void injectMembers(SubscriptionModule instance) {
    injectSubscriptionService(instance, subscriptionServiceProvider.get());
  }

  public static void injectSubscriptionService(
      SubscriptionModule instance, SubscriptionService subscriptionService) {
    instance.subscriptionService = subscriptionService;
  }
}
