/*
 * Builds HttpClient.Builder instances for Dagger from a TLS config and the application config.
 * Both are pulled from their providers on each get() and passed in that order.
 */
package com.pelbevan.core.network.rest.client;

import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.tls.TlsConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new HttpClient.Builder on every get().
 */
public final class HttpClient_Builder_Factory implements Factory<HttpClient.Builder> {
  private final Provider<TlsConfig> tlsConfigProvider;

  private final Provider<ApplicationConfig> configProvider;

  public HttpClient_Builder_Factory(Provider<TlsConfig> tlsConfigProvider, Provider<ApplicationConfig> configProvider) {
    this.tlsConfigProvider = tlsConfigProvider;
    this.configProvider = configProvider;
  }

  @Override
  public HttpClient.Builder get() {
    // Each call yields a separate builder, so changes made to one builder do not reach another.
    return new HttpClient.Builder(tlsConfigProvider.get(), configProvider.get());
  }

  public static Factory<HttpClient.Builder> create(Provider<TlsConfig> tlsConfigProvider, Provider<ApplicationConfig> configProvider) {
    return new HttpClient_Builder_Factory(tlsConfigProvider, configProvider);
  }
}
