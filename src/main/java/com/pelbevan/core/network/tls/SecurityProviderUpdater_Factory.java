/*
 * Connects Dagger to SecurityProviderUpdater: the TlsConfig comes from tlsConfigProvider at get()
 * time, not when the factory is built.
 */
package com.pelbevan.core.network.tls;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new SecurityProviderUpdater on every get().
 */
public final class SecurityProviderUpdater_Factory implements Factory<SecurityProviderUpdater> {
  private final Provider<TlsConfig> tlsConfigProvider;

  public SecurityProviderUpdater_Factory(Provider<TlsConfig> tlsConfigProvider) {
    this.tlsConfigProvider = tlsConfigProvider;
  }

  @Override
  public SecurityProviderUpdater get() {
    // The provider is asked on every call, so whether updaters share a TlsConfig depends on how
    // that provider is scoped.
    return new SecurityProviderUpdater(tlsConfigProvider.get());
  }

  public static Factory<SecurityProviderUpdater> create(Provider<TlsConfig> tlsConfigProvider) {
    return new SecurityProviderUpdater_Factory(tlsConfigProvider);
  }
}
