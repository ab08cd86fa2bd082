/*
 * Builds EPaperFileManager instances for Dagger from four providers: file storage, the database
 * service, the download manager and the extraction manager. The providers are kept in fields. Each
 * get() pulls a value from every provider, in constructor order, and passes them to a new
 * EPaperFileManager.
 */
package com.pelbevan.core.network.download;

import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.storage.FilesExtractionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new EPaperFileManager on every get(); the component memoizes it.
 */
public final class EPaperFileManager_Factory implements Factory<EPaperFileManager> {
  /**
   * Held unresolved: a provider is asked for its value only when get() runs, so building the
   * factory builds none of the dependencies.
   */
  private final Provider<FileStorageHelper> fileStorageHelperProvider;
  private final Provider<DatabaseService> databaseServiceProvider;
  private final Provider<FilesDownloadManager> filesDownloadManagerProvider;
  private final Provider<FilesExtractionManager> filesExtractionManagerProvider;

  public EPaperFileManager_Factory(
      Provider<FileStorageHelper> fileStorageHelperProvider,
      Provider<DatabaseService> databaseServiceProvider,
      Provider<FilesDownloadManager> filesDownloadManagerProvider,
      Provider<FilesExtractionManager> filesExtractionManagerProvider) {
    this.fileStorageHelperProvider = fileStorageHelperProvider;
    this.databaseServiceProvider = databaseServiceProvider;
    this.filesDownloadManagerProvider = filesDownloadManagerProvider;
    this.filesExtractionManagerProvider = filesExtractionManagerProvider;
  }

  @Override
  public EPaperFileManager get() {
    // Argument order must match the EPaperFileManager constructor: storage helper, database
    // service, download manager, extraction manager.
    return new EPaperFileManager(
        fileStorageHelperProvider.get(),
        databaseServiceProvider.get(),
        filesDownloadManagerProvider.get(),
        filesExtractionManagerProvider.get());
  }

  /**
   * Static entry point that wraps the same four providers in a new factory and adds nothing beyond
   * the constructor.
   */
  public static Factory<EPaperFileManager> create(
      Provider<FileStorageHelper> fileStorageHelperProvider,
      Provider<DatabaseService> databaseServiceProvider,
      Provider<FilesDownloadManager> filesDownloadManagerProvider,
      Provider<FilesExtractionManager> filesExtractionManagerProvider) {
    return new EPaperFileManager_Factory(
        fileStorageHelperProvider,
        databaseServiceProvider,
        filesDownloadManagerProvider,
        filesExtractionManagerProvider);
  }
}
