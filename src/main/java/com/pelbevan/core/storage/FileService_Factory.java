/*
 * Each get() pulls a Context from the provider at that moment and passes it to the FileService
 * constructor. create only wraps the provider, and nothing is built until get() runs.
 */
package com.pelbevan.core.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new FileService on every get().
 */
public final class FileService_Factory implements Factory<FileService> {
  private final Provider<Context> contextProvider;

  public FileService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FileService get() {
    return new FileService(contextProvider.get());
  }

  public static Factory<FileService> create(Provider<Context> contextProvider) {
    return new FileService_Factory(contextProvider);
  }
}
