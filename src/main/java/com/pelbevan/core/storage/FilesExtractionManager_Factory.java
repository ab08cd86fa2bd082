/*
 * Builds a new FilesExtractionManager on each get() from two providers, asking each one at that
 * moment.
 */
package com.pelbevan.core.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new FilesExtractionManager on every get().
 */
public final class FilesExtractionManager_Factory implements Factory<FilesExtractionManager> {
  /**
   * There are two separate providers, so the manager's FileService and the one inside its
   * FileStorageHelper may be different instances, each resolving paths under getExternalFilesDir
   * of its own context.
   */
  private final Provider<FileService> fileServiceProvider;
  private final Provider<FileStorageHelper> fileStorageHelperProvider;

  public FilesExtractionManager_Factory(
      Provider<FileService> fileServiceProvider,
      Provider<FileStorageHelper> fileStorageHelperProvider) {
    this.fileServiceProvider = fileServiceProvider;
    this.fileStorageHelperProvider = fileStorageHelperProvider;
  }

  @Override
  public FilesExtractionManager get() {
    return new FilesExtractionManager(fileServiceProvider.get(), fileStorageHelperProvider.get());
  }

  public static Factory<FilesExtractionManager> create(
      Provider<FileService> fileServiceProvider,
      Provider<FileStorageHelper> fileStorageHelperProvider) {
    return new FilesExtractionManager_Factory(fileServiceProvider, fileStorageHelperProvider);
  }
}
