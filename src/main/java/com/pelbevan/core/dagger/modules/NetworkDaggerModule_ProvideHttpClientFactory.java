/*
 * Gets a fresh HttpClient.Builder from its provider on each get() and lets the module turn it into
 * a client. No builder is reused between calls unless the provider itself returns the same one.
 */
package com.pelbevan.core.dagger.modules;

import com.pelbevan.core.network.rest.client.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that asks the module for a new HttpClient on every get().
 */
public final class NetworkDaggerModule_ProvideHttpClientFactory implements Factory<HttpClient> {
  private final NetworkDaggerModule module;

  private final Provider<HttpClient.Builder> builderProvider;

  public NetworkDaggerModule_ProvideHttpClientFactory(NetworkDaggerModule module, Provider<HttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public HttpClient get() {
    // A null client from the module throws NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideHttpClient(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpClient> create(NetworkDaggerModule module, Provider<HttpClient.Builder> builderProvider) {
    return new NetworkDaggerModule_ProvideHttpClientFactory(module, builderProvider);
  }
}
