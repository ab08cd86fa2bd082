/*
 * Collects three dependencies from their providers on every get() and hands them to the module's
 * provideDownloadClient, which makes the client; this factory adds only the null check. It holds
 * the providers rather than their values, so each get() may receive different service instances
 * unless those are scoped.
 */
package com.pelbevan.core.dagger.modules;

import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.client.DownloadClient;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.storage.FileService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that asks the module for a new DownloadClient on every get().
 */
public final class NetworkDaggerModule_ProvideDownloadClientFactory implements Factory<DownloadClient> {
  private final NetworkDaggerModule module;
  private final Provider<FileService> fileServiceProvider;
  private final Provider<NetworkConnectionService> networkConnectionServiceProvider;
  private final Provider<HttpClient> httpClientProvider;

  public NetworkDaggerModule_ProvideDownloadClientFactory(
      NetworkDaggerModule module,
      Provider<FileService> fileServiceProvider,
      Provider<NetworkConnectionService> networkConnectionServiceProvider,
      Provider<HttpClient> httpClientProvider) {
    this.module = module;
    this.fileServiceProvider = fileServiceProvider;
    this.networkConnectionServiceProvider = networkConnectionServiceProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public DownloadClient get() {
    // Providers are asked in order: file service, connection service, then HTTP client. If one
    // throws, the later ones are not asked and no client is made, and a null client throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideDownloadClient(
            fileServiceProvider.get(), networkConnectionServiceProvider.get(), httpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same four arguments, in the same order, as the constructor and only forwards them.
   */
  public static Factory<DownloadClient> create(
      NetworkDaggerModule module,
      Provider<FileService> fileServiceProvider,
      Provider<NetworkConnectionService> networkConnectionServiceProvider,
      Provider<HttpClient> httpClientProvider) {
    return new NetworkDaggerModule_ProvideDownloadClientFactory(
        module, fileServiceProvider, networkConnectionServiceProvider, httpClientProvider);
  }
}
