/*
 * Builds a new DeviceService on each get() from three providers, asked in constructor order:
 * Context, version name, then version code. create takes the providers in the same order and only
 * calls the constructor.
 */
package com.pelbevan.core.device;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new DeviceService on every get().
 */
public final class DeviceService_Factory implements Factory<DeviceService> {
  private final Provider<Context> contextProvider;

  private final Provider<String> appVersionNameProvider;

  private final Provider<Integer> appVersionCodeProvider;

  public DeviceService_Factory(Provider<Context> contextProvider, Provider<String> appVersionNameProvider, Provider<Integer> appVersionCodeProvider) {
    this.contextProvider = contextProvider;
    this.appVersionNameProvider = appVersionNameProvider;
    this.appVersionCodeProvider = appVersionCodeProvider;
  }

  @Override
  public DeviceService get() {
    return new DeviceService(contextProvider.get(), appVersionNameProvider.get(), appVersionCodeProvider.get());
  }

  public static Factory<DeviceService> create(Provider<Context> contextProvider, Provider<String> appVersionNameProvider, Provider<Integer> appVersionCodeProvider) {
    return new DeviceService_Factory(contextProvider, appVersionNameProvider, appVersionCodeProvider);
  }
}
