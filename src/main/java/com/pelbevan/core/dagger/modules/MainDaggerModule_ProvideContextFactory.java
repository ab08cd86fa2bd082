/*
 * Forwards every get() to provideContext on the module it holds. A null Context throws
 * NullPointerException with the given message instead of being injected, and create only calls the
 * constructor.
 */
package com.pelbevan.core.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that asks the module again on every get().
 */
public final class MainDaggerModule_ProvideContextFactory implements Factory<Context> {
  private final MainDaggerModule module;

  public MainDaggerModule_ProvideContextFactory(MainDaggerModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(MainDaggerModule module) {
    return new MainDaggerModule_ProvideContextFactory(module);
  }
}
