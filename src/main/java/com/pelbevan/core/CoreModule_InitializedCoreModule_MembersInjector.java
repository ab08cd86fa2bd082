/*
 * Dagger members injector for CoreModule.InitializedCoreModule. It holds one provider per injected
 * config, and injectMembers copies a value from each provider into the instance's package-private
 * fields. The static inject methods each set a single field and can be called on their own.
 * coreConfig has no inject method here, so injection leaves that field as it is. Every method
 * reports an Ensighten event before doing its work.
 */
package com.pelbevan.core;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.config.PriroVanConfig;
import com.pelbevan.core.config.TrackingConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoreModule_InitializedCoreModule_MembersInjector implements MembersInjector<CoreModule.InitializedCoreModule> {
  private final Provider<AuthenticationConfig> authenticationConfigProvider;

  private final Provider<PriroVanConfig> priroVanConfigProvider;

  private final Provider<TrackingConfig> trackingConfigProvider;

  public CoreModule_InitializedCoreModule_MembersInjector(
      Provider<AuthenticationConfig> authenticationConfigProvider,
      Provider<PriroVanConfig> priroVanConfigProvider,
      Provider<TrackingConfig> trackingConfigProvider) {
    this.authenticationConfigProvider = authenticationConfigProvider;
    this.priroVanConfigProvider = priroVanConfigProvider;
    this.trackingConfigProvider = trackingConfigProvider;
  }

  public static MembersInjector<CoreModule.InitializedCoreModule> create(
      Provider<AuthenticationConfig> authenticationConfigProvider,
      Provider<PriroVanConfig> priroVanConfigProvider,
      Provider<TrackingConfig> trackingConfigProvider) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule_InitializedCoreModule_MembersInjector", "create",
        new Object[]{authenticationConfigProvider, priroVanConfigProvider, trackingConfigProvider});
    // create only forwards the three providers in constructor order and does not call any of them.
    return new CoreModule_InitializedCoreModule_MembersInjector(authenticationConfigProvider, priroVanConfigProvider, trackingConfigProvider);}

  @Override
  public void injectMembers(CoreModule.InitializedCoreModule instance) {
    Ensighten.evaluateEvent(this, "injectMembers", new Object[]{instance});
    // Fields are injected in the order authentication, PriroVan, tracking, with one
    // provider.get() per field per call.
    injectAuthenticationConfig(instance, authenticationConfigProvider.get());
    injectPriroVanConfig(instance, priroVanConfigProvider.get());
    injectTrackingConfig(instance, trackingConfigProvider.get());
  }

  public static void injectAuthenticationConfig(CoreModule.InitializedCoreModule instance,
      AuthenticationConfig authenticationConfig) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule_InitializedCoreModule_MembersInjector",
        "injectAuthenticationConfig", new Object[]{instance, authenticationConfig});
    // A direct field write, which works because this class is in the same package as CoreModule
    // and the field is package-private.
    instance.authenticationConfig = authenticationConfig;
  }

  public static void injectPriroVanConfig(CoreModule.InitializedCoreModule instance, PriroVanConfig priroVanConfig) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule_InitializedCoreModule_MembersInjector",
        "injectPriroVanConfig", new Object[]{instance, priroVanConfig});
    // Stores whatever the provider returned, without any check; a null from the provider would
    // make provideCeleraConfig return null.
    instance.priroVanConfig = priroVanConfig;
  }

  public static void injectTrackingConfig(CoreModule.InitializedCoreModule instance, TrackingConfig trackingConfig) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule_InitializedCoreModule_MembersInjector",
        "injectTrackingConfig", new Object[]{instance, trackingConfig});
    // This is the same config object that MainApplication captures once for its activity
    // callbacks.
    instance.trackingConfig = trackingConfig;
  }
}
