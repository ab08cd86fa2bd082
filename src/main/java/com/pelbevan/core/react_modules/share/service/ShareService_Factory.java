/*
 * Builds a new ShareService on every get call, pulling a FileService and a FileStorageHelper from
 * their providers at that moment rather than when the factory is created.
 */
package com.pelbevan.core.react_modules.share.service;

import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileStorageHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareService_Factory implements Factory<ShareService> {
  private final Provider<FileService> fileServiceProvider;
  private final Provider<FileStorageHelper> fileStorageHelperProvider;

  public ShareService_Factory(
      Provider<FileService> fileServiceProvider,
      Provider<FileStorageHelper> fileStorageHelperProvider) {
    this.fileServiceProvider = fileServiceProvider;
    this.fileStorageHelperProvider = fileStorageHelperProvider;
  }

  @Override
  public ShareService get() {
    // Each call yields a distinct ShareService instance.
    return new ShareService(fileServiceProvider.get(), fileStorageHelperProvider.get());
  }

  /**
   * Static entry point that only wraps the two providers; it is equivalent to calling the
   * constructor.
   */
  public static Factory<ShareService> create(
      Provider<FileService> fileServiceProvider,
      Provider<FileStorageHelper> fileStorageHelperProvider) {
    return new ShareService_Factory(fileServiceProvider, fileStorageHelperProvider);
  }
}
