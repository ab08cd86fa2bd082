/*
 * Each get() takes a FileService from its provider at call time and hands it to the
 * FileStorageHelper constructor. Whether helpers share one FileService therefore depends on that
 * provider, not on this factory.
 */
package com.pelbevan.core.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new FileStorageHelper on every get().
 */
public final class FileStorageHelper_Factory implements Factory<FileStorageHelper> {
  private final Provider<FileService> fileServiceProvider;

  public FileStorageHelper_Factory(Provider<FileService> fileServiceProvider) {
    this.fileServiceProvider = fileServiceProvider;
  }

  @Override
  public FileStorageHelper get() {
    return new FileStorageHelper(fileServiceProvider.get());
  }

  public static Factory<FileStorageHelper> create(Provider<FileService> fileServiceProvider) {
    return new FileStorageHelper_Factory(fileServiceProvider);
  }
}
