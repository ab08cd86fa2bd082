/*
 * Fills EnsightenModule's two injected fields from providers, the event name first and then the
 * tracking config. Each injectMembers call asks both providers again and assigns the results
 * through the static helpers. Either helper can also be called on its own to set one field.
 */
package com.pelbevan.core.react_modules.tracking;

import com.pelbevan.core.config.TrackingConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for EnsightenModule.
 */
public final class EnsightenModule_MembersInjector implements MembersInjector<EnsightenModule> {
  /**
   * Supplies the string that EnsightenModule.trackEvent uses as the Ensighten event name.
   */
  private final Provider<String> eventNameProvider;

  private final Provider<TrackingConfig> trackingConfigProvider;

  public EnsightenModule_MembersInjector(
      Provider<String> eventNameProvider, Provider<TrackingConfig> trackingConfigProvider) {
    this.eventNameProvider = eventNameProvider;
    this.trackingConfigProvider = trackingConfigProvider;
  }

  public static MembersInjector<EnsightenModule> create(
      Provider<String> eventNameProvider, Provider<TrackingConfig> trackingConfigProvider) {
    return new EnsightenModule_MembersInjector(eventNameProvider, trackingConfigProvider);
  }

  @Override
  public void injectMembers(EnsightenModule instance) {
    // The two assignments are independent, so their order has no effect on the result.
    injectEventName(instance, eventNameProvider.get());
    injectTrackingConfig(instance, trackingConfigProvider.get());
  }

  public static void injectEventName(EnsightenModule instance, String eventName) {
    instance.eventName = eventName;
  }

  public static void injectTrackingConfig(EnsightenModule instance, TrackingConfig trackingConfig) {
    instance.trackingConfig = trackingConfig;
  }
}
