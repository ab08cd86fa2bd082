/*
 * Builds a new NetworkConnectionService on each get() from the Context its provider returns, and
 * the service keeps that Context for all later checks. create only calls the constructor.
 */
package com.pelbevan.core.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new NetworkConnectionService on every get().
 */
public final class NetworkConnectionService_Factory implements Factory<NetworkConnectionService> {
  private final Provider<Context> contextProvider;

  public NetworkConnectionService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectionService get() {
    return new NetworkConnectionService(contextProvider.get());
  }

  public static Factory<NetworkConnectionService> create(Provider<Context> contextProvider) {
    return new NetworkConnectionService_Factory(contextProvider);
  }
}
