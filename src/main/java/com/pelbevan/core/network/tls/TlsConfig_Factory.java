/*
 * Hands Dagger one shared, stateless factory instance from create(), while each get() still yields
 * a fresh TlsConfig.
 */
package com.pelbevan.core.network.tls;

import dagger.internal.Factory;

/**
 * Dagger factory that builds a new TlsConfig on every get().
 */
public final class TlsConfig_Factory implements Factory<TlsConfig> {
  private static final TlsConfig_Factory INSTANCE = new TlsConfig_Factory();

  @Override
  public TlsConfig get() {
    return new TlsConfig();
  }

  public static Factory<TlsConfig> create() {
    return INSTANCE;
  }
}
