/*
 * Builds FilesDownloadManager instances for Dagger. On each get() it pulls a download client and a
 * network connection service from their providers and passes them to the constructor in that
 * order.
 */
package com.pelbevan.core.network.download;

import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.client.DownloadClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new FilesDownloadManager on every get().
 */
public final class FilesDownloadManager_Factory implements Factory<FilesDownloadManager> {
  private final Provider<DownloadClient> downloadClientProvider;
  private final Provider<NetworkConnectionService> networkConnectionServiceProvider;

  public FilesDownloadManager_Factory(
      Provider<DownloadClient> downloadClientProvider,
      Provider<NetworkConnectionService> networkConnectionServiceProvider) {
    this.downloadClientProvider = downloadClientProvider;
    this.networkConnectionServiceProvider = networkConnectionServiceProvider;
  }

  @Override
  public FilesDownloadManager get() {
    // Nothing is cached here: every call asks both providers again and returns a new manager.
    return new FilesDownloadManager(downloadClientProvider.get(), networkConnectionServiceProvider.get());
  }

  /**
   * Returns a new factory over the two given providers.
   */
  public static Factory<FilesDownloadManager> create(
      Provider<DownloadClient> downloadClientProvider,
      Provider<NetworkConnectionService> networkConnectionServiceProvider) {
    return new FilesDownloadManager_Factory(downloadClientProvider, networkConnectionServiceProvider);
  }
}
