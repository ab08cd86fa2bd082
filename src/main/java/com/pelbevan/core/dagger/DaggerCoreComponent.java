/*
 * Builds and holds the object graph for the core layer. A Builder collects three module objects,
 * and the constructor then wires long-lived providers once in initialize. The public inject
 * methods fill the fields of the react_modules classes and setup classes from that graph.
 * Providers wrapped by DoubleCheck.provider create their object on the first get() and return that
 * same object afterwards, so config, database, device, file, user and e-paper file services are
 * shared by all injections from one component. The private get* helpers build service objects with
 * new on every call, so each injection gets its own service instances on top of those shared
 * providers. Apart from the two constructors, every method first passes its receiver, name and
 * arguments to Ensighten.evaluateEvent.
 */
package com.pelbevan.core.dagger;

import android.content.Context;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreInitializerSetup;
import com.pelbevan.core.CoreInitializerSetup_MembersInjector;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.CoreModule_InitializedCoreModule_MembersInjector;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.ApplicationConfig_Factory;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.config.AuthenticationConfig_Factory;
import com.pelbevan.core.config.PriroVanConfig;
import com.pelbevan.core.config.PriroVanConfig_Factory;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.config.JsonConfigLoader_Factory;
import com.pelbevan.core.config.JsonSettingsScreenConfigLoader;
import com.pelbevan.core.config.JsonSettingsScreenConfigLoader_Factory;
import com.pelbevan.core.config.TrackingConfig;
import com.pelbevan.core.config.TrackingConfig_Factory;
import com.pelbevan.core.dagger.modules.ConfigDaggerModule;
import com.pelbevan.core.dagger.modules.ConfigDaggerModule_ProvideAppVersionCodeFactory;
import com.pelbevan.core.dagger.modules.ConfigDaggerModule_ProvideAppVersionNameFactory;
import com.pelbevan.core.dagger.modules.MainDaggerModule;
import com.pelbevan.core.dagger.modules.MainDaggerModule_ProvideContextFactory;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule_ProvideDownloadClientFactory;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule_ProvideHttpClientFactory;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.device.DeviceService_Factory;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.NetworkConnectionService_Factory;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.network.download.EPaperFileManager_Factory;
import com.pelbevan.core.network.download.FilesDownloadManager;
import com.pelbevan.core.network.download.FilesDownloadManager_Factory;
import com.pelbevan.core.network.download.client.DownloadClient;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.RequestItemsProvider;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.network.rest.client.HttpClient_Builder_Factory;
import com.pelbevan.core.network.rest.client.RestClient;
import com.pelbevan.core.network.tls.SecurityProviderUpdater;
import com.pelbevan.core.network.tls.SecurityProviderUpdater_Factory;
import com.pelbevan.core.network.tls.TlsConfig;
import com.pelbevan.core.network.tls.TlsConfig_Factory;
import com.pelbevan.core.react_modules.base.BaseConfigModule;
import com.pelbevan.core.react_modules.base.BaseConfigModule_MembersInjector;
import com.pelbevan.core.react_modules.config.EnvironmentConfigModule;
import com.pelbevan.core.react_modules.config.EnvironmentConfigModule_MembersInjector;
import com.pelbevan.core.react_modules.edition.EditionModule;
import com.pelbevan.core.react_modules.edition.EditionModule_MembersInjector;
import com.pelbevan.core.react_modules.edition.service.EditionService;
import com.pelbevan.core.react_modules.edition_management.EditionManagementModule;
import com.pelbevan.core.react_modules.edition_management.EditionManagementModule_MembersInjector;
import com.pelbevan.core.react_modules.edition_management.service.EditionManagementService;
import com.pelbevan.core.react_modules.meta.MetaModule;
import com.pelbevan.core.react_modules.meta.MetaModule_MembersInjector;
import com.pelbevan.core.react_modules.meta.service.MetaJsonParser;
import com.pelbevan.core.react_modules.meta.service.MetaService;
import com.pelbevan.core.react_modules.pdf_view.PdfViewManager;
import com.pelbevan.core.react_modules.pdf_view.PdfViewManager_MembersInjector;
import com.pelbevan.core.react_modules.search.SearchModule;
import com.pelbevan.core.react_modules.search.SearchModule_MembersInjector;
import com.pelbevan.core.react_modules.search.service.SearchService;
import com.pelbevan.core.react_modules.share.ShareModule;
import com.pelbevan.core.react_modules.share.ShareModule_MembersInjector;
import com.pelbevan.core.react_modules.share.service.ShareService;
import com.pelbevan.core.react_modules.storefront.StoreFrontModule;
import com.pelbevan.core.react_modules.storefront.StoreFrontModule_MembersInjector;
import com.pelbevan.core.react_modules.storefront.service.HousekeepingService;
import com.pelbevan.core.react_modules.storefront.service.StoreFrontService;
import com.pelbevan.core.react_modules.subscription.SubscriptionModule;
import com.pelbevan.core.react_modules.subscription.SubscriptionModule_MembersInjector;
import com.pelbevan.core.react_modules.subscription.service.SubscriptionService;
import com.pelbevan.core.react_modules.tracking.EnsightenModule;
import com.pelbevan.core.react_modules.tracking.EnsightenModule_MembersInjector;
import com.pelbevan.core.react_modules.user_migration.UserMigrationModule;
import com.pelbevan.core.react_modules.user_migration.UserMigrationModule_MembersInjector;
import com.pelbevan.core.react_modules.user_migration.service.MigrationService;
import com.pelbevan.core.react_modules.user_preferences.UserPreferencesModule;
import com.pelbevan.core.react_modules.user_preferences.UserPreferencesModule_MembersInjector;
import com.pelbevan.core.react_modules.user_preferences.service.UserPreferencesService;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.DatabaseService_Factory;
import com.pelbevan.core.realm.persistence.RealmRepository;
import com.pelbevan.core.realm.persistence.RealmRepository_Factory;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileService_Factory;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.storage.FileStorageHelper_Factory;
import com.pelbevan.core.storage.FilesExtractionManager;
import com.pelbevan.core.storage.FilesExtractionManager_Factory;
import com.pelbevan.core.storage.GeneralFileHelper;
import com.pelbevan.core.user.UserService;
import com.pelbevan.core.user.UserService_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Fields are assigned only in initialize, which runs from the constructor, so every field is set
 * before any inject method can be called.
 */
public final class DaggerCoreComponent implements CoreComponent {
  /**
   * Cached, and built on the same cached JsonConfigLoader as the priroVan, tracking and
   * application config providers.
   */
  private Provider<AuthenticationConfig> authenticationConfigProvider;

  private Provider<JsonConfigLoader> jsonConfigLoaderProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() goes back to MainDaggerModule; several get* and
   * inject helpers skip this provider and call mainDaggerModule.provideContext() directly.
   */
  private Provider<Context> provideContextProvider;

  private Provider<PriroVanConfig> priroVanConfigProvider;

  private Provider<TrackingConfig> trackingConfigProvider;

  private Provider<JsonSettingsScreenConfigLoader> jsonSettingsScreenConfigLoaderProvider;

  /**
   * Cached; nearly every service below takes this one ApplicationConfig, so all of them see the
   * same config object.
   */
  private Provider<ApplicationConfig> applicationConfigProvider;

  /**
   * Reached only through databaseServiceProvider, which receives it when it is assigned in
   * initialize.
   */
  private Provider<RealmRepository> realmRepositoryProvider;

  /**
   * Kept for helpers that call module methods directly, such as provideAppEnvironment and
   * provideEnsightenEvent.
   */
  private ConfigDaggerModule configDaggerModule;

  private Provider<DatabaseService> databaseServiceProvider;

  private Provider<String> provideAppVersionNameProvider;

  private Provider<Integer> provideAppVersionCodeProvider;

  private Provider<DeviceService> deviceServiceProvider;

  private Provider<FileService> fileServiceProvider;

  private Provider<FileStorageHelper> fileStorageHelperProvider;

  private Provider<NetworkConnectionService> networkConnectionServiceProvider;

  /**
   * Feeds provideHttpClientProvider and, through it, the download client; getHttpClient does not
   * read this and builds its own HttpClient.Builder.
   */
  private Provider<HttpClient.Builder> builderProvider;

  private NetworkDaggerModule networkDaggerModule;

  private Provider<HttpClient> provideHttpClientProvider;

  private Provider<DownloadClient> provideDownloadClientProvider;

  private Provider<FilesDownloadManager> filesDownloadManagerProvider;

  private Provider<FilesExtractionManager> filesExtractionManagerProvider;

  private Provider<EPaperFileManager> ePaperFileManagerProvider;

  private Provider<UserService> userServiceProvider;

  /**
   * Used by the helpers that fetch a Context with provideContext() on each call.
   */
  private MainDaggerModule mainDaggerModule;

  /**
   * Cached and built with its own TlsConfig factory, apart from the new TlsConfig that each
   * getBuilder call creates.
   */
  private Provider<SecurityProviderUpdater> securityProviderUpdaterProvider;

  /**
   * Reachable only through Builder.build, which has already checked or filled in all three modules
   * that initialize reads.
   */
  private DaggerCoreComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * The returned Builder must receive mainDaggerModule and configDaggerModule before build is
   * called, or build throws.
   */
  public static Builder builder() {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.dagger.DaggerCoreComponent", "builder", null);
    return new Builder();
  }

  /**
   * Builds a new UserPreferencesService on each call from the cached database, device and
   * application config objects. Both injectUserPreferencesModule and getStoreFrontService call it,
   * so those two receive different instances over the same shared state.
   */
  private UserPreferencesService getUserPreferencesService() {
    Ensighten.evaluateEvent(this, "getUserPreferencesService", null);
    return new UserPreferencesService(
        databaseServiceProvider.get(), deviceServiceProvider.get(), applicationConfigProvider.get());
  }

  /**
   * Returns a fresh helper around the shared FileService; this is separate from
   * fileStorageHelperProvider, which feeds the extraction manager and EPaperFileManager.
   */
  private FileStorageHelper getFileStorageHelper() {
    Ensighten.evaluateEvent(this, "getFileStorageHelper", null);
    return new FileStorageHelper(fileServiceProvider.get());
  }

  /**
   * Both arguments lead to the same cached FileService: once passed directly, and once wrapped in
   * a new FileStorageHelper.
   */
  private ShareService getShareService() {
    Ensighten.evaluateEvent(this, "getShareService", null);
    return new ShareService(fileServiceProvider.get(), getFileStorageHelper());
  }

  /**
   * Pairs the cached DatabaseService with the cached EPaperFileManager, so edition management
   * works on the same file manager that housekeeping and the store front use.
   */
  private EditionManagementService getEditionManagementService() {
    Ensighten.evaluateEvent(this, "getEditionManagementService", null);
    return new EditionManagementService(databaseServiceProvider.get(), ePaperFileManagerProvider.get());
  }

  /**
   * A new parser per call, reading through the shared FileService.
   */
  private MetaJsonParser getMetaJsonParser() {
    Ensighten.evaluateEvent(this, "getMetaJsonParser", null);
    return new MetaJsonParser(fileServiceProvider.get());
  }

  /**
   * Each MetaModule injection gets a new MetaService and a new parser, both over the one cached
   * DatabaseService and FileService.
   */
  private MetaService getMetaService() {
    Ensighten.evaluateEvent(this, "getMetaService", null);
    return new MetaService(databaseServiceProvider.get(), getMetaJsonParser());
  }

  /**
   * Each call makes a new TlsConfig and a new builder bound to the shared ApplicationConfig.
   */
  private HttpClient.Builder getBuilder() {
    Ensighten.evaluateEvent(this, "getBuilder", null);
    return new HttpClient.Builder(new TlsConfig(), applicationConfigProvider.get());
  }

  /**
   * Passes a fresh builder to NetworkDaggerModule.provideHttpClient. A null result throws
   * NullPointerException with the message shown instead of being handed on.
   */
  private HttpClient getHttpClient() {
    Ensighten.evaluateEvent(this, "getHttpClient", null);
    return Preconditions.checkNotNull(
        networkDaggerModule.provideHttpClient(getBuilder()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the whole chain again on every call: a new builder, a new HttpClient, a new
   * XmlSerializationHelper and a new RestClient. The arguments go in the order application config,
   * XML helper, HTTP client, to match provideRestClient.
   */
  private RestClient getRestClient() {
    Ensighten.evaluateEvent(this, "getRestClient", null);
    return Preconditions.checkNotNull(
        networkDaggerModule.provideRestClient(
            applicationConfigProvider.get(), new XmlSerializationHelper(), getHttpClient()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Gathers four cached objects in a fixed order: user service, device service, application
   * config, authentication config.
   */
  private RequestItemsProvider getRequestItemsProvider() {
    Ensighten.evaluateEvent(this, "getRequestItemsProvider", null);
    return new RequestItemsProvider(
        userServiceProvider.get(), deviceServiceProvider.get(), applicationConfigProvider.get(), authenticationConfigProvider.get());
  }

  /**
   * Calling this twice gives two EPaperRestService objects, with two RestClient and two HttpClient
   * instances, but both read the same ApplicationConfig and UserService.
   */
  private EPaperRestService getEPaperRestService() {
    Ensighten.evaluateEvent(this, "getEPaperRestService", null);
    return new EPaperRestService(getRestClient(), getRequestItemsProvider());
  }

  /**
   * Shares the cached DatabaseService and EPaperFileManager with edition management and the store
   * front.
   */
  private HousekeepingService getHousekeepingService() {
    Ensighten.evaluateEvent(this, "getHousekeepingService", null);
    return new HousekeepingService(databaseServiceProvider.get(), ePaperFileManagerProvider.get());
  }

  /**
   * Creates a new NetworkConnectionService from a Context taken straight from mainDaggerModule,
   * and a null Context throws. The download pipeline gets its connection service from
   * networkConnectionServiceProvider, so it never receives this object.
   */
  private NetworkConnectionService getNetworkConnectionService() {
    Ensighten.evaluateEvent(this, "getNetworkConnectionService", null);
    return new NetworkConnectionService(
        Preconditions.checkNotNull(
            mainDaggerModule.provideContext(),
            "Cannot return null from a non-@Nullable @Provides method"));
  }

  /**
   * Takes nine dependencies. Five of them (rest service, storage helper, housekeeping,
   * preferences, connection service) are built fresh through the get* helpers on each call. The
   * other four come from cached providers. So each StoreFrontModule injection creates its own HTTP
   * stack while sharing the database, file manager, user and config objects.
   */
  private StoreFrontService getStoreFrontService() {
    Ensighten.evaluateEvent(this, "getStoreFrontService", null);
    return new StoreFrontService(getEPaperRestService(), getFileStorageHelper(), getHousekeepingService(), getUserPreferencesService(), ePaperFileManagerProvider.get(), databaseServiceProvider.get(), userServiceProvider.get(), applicationConfigProvider.get(), getNetworkConnectionService());
  }

  /**
   * GeneralFileHelper is created with new here rather than taken from any provider.
   */
  private EditionService getEditionService() {
    Ensighten.evaluateEvent(this, "getEditionService", null);
    return new EditionService(databaseServiceProvider.get(), new GeneralFileHelper());
  }

  /**
   * Called by both injectCoreInitializerSetup and injectUserMigrationModule, so those two receive
   * separate MigrationService objects over the same FileService; a null Context throws.
   */
  private MigrationService getMigrationService() {
    Ensighten.evaluateEvent(this, "getMigrationService", null);
    return new MigrationService(
        fileServiceProvider.get(),
        Preconditions.checkNotNull(
            mainDaggerModule.provideContext(),
            "Cannot return null from a non-@Nullable @Provides method"));
  }

  /**
   * Each call builds its own EPaperRestService and therefore its own HTTP stack.
   */
  private SearchService getSearchService() {
    Ensighten.evaluateEvent(this, "getSearchService", null);
    return new SearchService(getEPaperRestService());
  }

  /**
   * The rest service is new per call, while the UserService is the cached one that the request
   * items provider also uses.
   */
  private SubscriptionService getSubscriptionService() {
    Ensighten.evaluateEvent(this, "getSubscriptionService", null);
    return new SubscriptionService(getEPaperRestService(), userServiceProvider.get());
  }

  /**
   * Order matters here: each create call receives the current value of the provider fields it
   * depends on. A field must therefore be assigned before any later statement passes it. For
   * example, moving the applicationConfigProvider assignment below databaseServiceProvider would
   * hand null to DatabaseService_Factory.create.
   */
  private void initialize(final Builder builder) {
    Ensighten.evaluateEvent(this, "initialize", new Object[] { builder });
    // The nested assignments also set jsonConfigLoaderProvider and provideContextProvider as side
    // effects, and later statements rely on both being set already.
    this.authenticationConfigProvider =
        DoubleCheck.provider(
            AuthenticationConfig_Factory.create(
                jsonConfigLoaderProvider =
                    DoubleCheck.provider(
                        JsonConfigLoader_Factory.create(
                            provideContextProvider =
                                MainDaggerModule_ProvideContextFactory.create(builder.mainDaggerModule)))));

    // Reuses the cached loader, so reading this config does not create a second JsonConfigLoader.
    this.priroVanConfigProvider =
        DoubleCheck.provider(PriroVanConfig_Factory.create(jsonConfigLoaderProvider));

    this.trackingConfigProvider =
        DoubleCheck.provider(TrackingConfig_Factory.create(jsonConfigLoaderProvider));

    // Built from the Context provider directly rather than through JsonConfigLoader.
    this.jsonSettingsScreenConfigLoaderProvider =
        DoubleCheck.provider(JsonSettingsScreenConfigLoader_Factory.create(provideContextProvider));

    // Must come before the database, device-independent HTTP builder and other statements that
    // pass applicationConfigProvider.
    this.applicationConfigProvider =
        DoubleCheck.provider(ApplicationConfig_Factory.create(jsonConfigLoaderProvider));

    // RealmRepository is assigned inline from the Context and application config providers.
    // DatabaseService itself is cached, so every service that takes it shares one instance.
    this.databaseServiceProvider =
        DoubleCheck.provider(
            DatabaseService_Factory.create(
                realmRepositoryProvider =
                    RealmRepository_Factory.create(provideContextProvider, applicationConfigProvider),
                applicationConfigProvider));

    // Neither version provider is wrapped in DoubleCheck, unlike the DeviceService that takes
    // them; both read builder.configDaggerModule, which build() has already checked for null.
    this.provideAppVersionNameProvider =
        ConfigDaggerModule_ProvideAppVersionNameFactory.create(builder.configDaggerModule);

    this.provideAppVersionCodeProvider =
        ConfigDaggerModule_ProvideAppVersionCodeFactory.create(builder.configDaggerModule);

    this.deviceServiceProvider =
        DoubleCheck.provider(
            DeviceService_Factory.create(
                provideContextProvider, provideAppVersionNameProvider, provideAppVersionCodeProvider));

    // Cached, so every helper in this class that takes a FileService gets this one instance.
    this.fileServiceProvider =
        DoubleCheck.provider(FileService_Factory.create(provideContextProvider));

    // Not wrapped in DoubleCheck, unlike fileServiceProvider; it feeds the extraction manager and
    // EPaperFileManager.
    this.fileStorageHelperProvider =
        FileStorageHelper_Factory.create(fileServiceProvider);

    this.networkConnectionServiceProvider =
        NetworkConnectionService_Factory.create(provideContextProvider);

    // TlsConfig_Factory.create() is not cached here, and securityProviderUpdaterProvider below
    // calls it separately.
    this.builderProvider =
        HttpClient_Builder_Factory.create(TlsConfig_Factory.create(), applicationConfigProvider);

    // Reads builder.networkDaggerModule, which build() has set to a default module if none was
    // supplied.
    this.provideHttpClientProvider =
        NetworkDaggerModule_ProvideHttpClientFactory.create(builder.networkDaggerModule, builderProvider);

    // Arguments go in the order module, file service, connection service, HTTP client; all three
    // providers must already be assigned.
    this.provideDownloadClientProvider =
        NetworkDaggerModule_ProvideDownloadClientFactory.create(
            builder.networkDaggerModule,
            fileServiceProvider,
            networkConnectionServiceProvider,
            provideHttpClientProvider);

    // Takes the download client and the connection service provider, the same one the download
    // client received.
    this.filesDownloadManagerProvider =
        FilesDownloadManager_Factory.create(
            provideDownloadClientProvider, networkConnectionServiceProvider);

    // Uses the uncached storage helper provider together with the cached FileService.
    this.filesExtractionManagerProvider =
        FilesExtractionManager_Factory.create(fileServiceProvider, fileStorageHelperProvider);

    // Cached, so one EPaperFileManager is shared by edition management, housekeeping and the store
    // front service. Every provider it takes must be assigned above this point.
    this.ePaperFileManagerProvider =
        DoubleCheck.provider(
            EPaperFileManager_Factory.create(
                fileStorageHelperProvider,
                databaseServiceProvider,
                filesDownloadManagerProvider,
                filesExtractionManagerProvider));

    // The module fields are copied only now. The get* and inject helpers read them, which works
    // because no inject method can run before the constructor returns.
    this.networkDaggerModule = builder.networkDaggerModule;
    // UserService takes no dependencies and is cached, so request items, subscription and the
    // store front share one UserService.
    this.userServiceProvider = DoubleCheck.provider(UserService_Factory.create());

    this.mainDaggerModule = builder.mainDaggerModule;
    this.configDaggerModule = builder.configDaggerModule;
    // Cached, so every CoreInitializerSetup injected by this component gets the same updater.
    this.securityProviderUpdaterProvider =
        DoubleCheck.provider(SecurityProviderUpdater_Factory.create(TlsConfig_Factory.create()));
  }

  /**
   * Each public inject overload forwards to its private inject helper; Java picks the overload
   * from the argument's static type.
   */
  @Override
  public void inject(CoreModule.InitializedCoreModule initializedCoreModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { initializedCoreModule });
    injectInitializedCoreModule(initializedCoreModule);
  }

  @Override
  public void inject(BaseConfigModule baseConfigModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { baseConfigModule });
    injectBaseConfigModule(baseConfigModule);
  }

  @Override
  public void inject(UserPreferencesModule userPreferencesModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { userPreferencesModule });
    injectUserPreferencesModule(userPreferencesModule);
  }

  @Override
  public void inject(ShareModule shareModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { shareModule });
    injectShareModule(shareModule);
  }

  @Override
  public void inject(EditionManagementModule editionManagementModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { editionManagementModule });
    injectEditionManagementModule(editionManagementModule);
  }

  @Override
  public void inject(MetaModule metaModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { metaModule });
    injectMetaModule(metaModule);
  }

  @Override
  public void inject(StoreFrontModule storeFrontModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { storeFrontModule });
    injectStoreFrontModule(storeFrontModule);
  }

  @Override
  public void inject(EnvironmentConfigModule environmentConfigModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { environmentConfigModule });
    injectEnvironmentConfigModule(environmentConfigModule);
  }

  @Override
  public void inject(EditionModule editionModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { editionModule });
    injectEditionModule(editionModule);
  }

  @Override
  public void inject(EnsightenModule ensightenModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { ensightenModule });
    injectEnsightenModule(ensightenModule);
  }

  @Override
  public void inject(PdfViewManager pdfViewManager) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { pdfViewManager });
    injectPdfViewManager(pdfViewManager);
  }

  /**
   * Gives the setup object a new MigrationService and the shared SecurityProviderUpdater.
   */
  @Override
  public void inject(CoreInitializerSetup coreInitializerSetup) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { coreInitializerSetup });
    injectCoreInitializerSetup(coreInitializerSetup);
  }

  @Override
  public void inject(UserMigrationModule userMigrationModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { userMigrationModule });
    injectUserMigrationModule(userMigrationModule);
  }

  @Override
  public void inject(SearchModule searchModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { searchModule });
    injectSearchModule(searchModule);
  }

  @Override
  public void inject(SubscriptionModule subscriptionModule) {
    Ensighten.evaluateEvent(this, "inject", new Object[] { subscriptionModule });
    injectSubscriptionModule(subscriptionModule);
  }

  /**
   * Reads three cached config objects, all loaded through the shared JsonConfigLoader; the first
   * get() of each one creates it.
   */
  private CoreModule.InitializedCoreModule injectInitializedCoreModule(
      CoreModule.InitializedCoreModule instance) {
    Ensighten.evaluateEvent(this, "injectInitializedCoreModule", new Object[] { instance });
    CoreModule_InitializedCoreModule_MembersInjector.injectAuthenticationConfig(instance, authenticationConfigProvider.get());
    CoreModule_InitializedCoreModule_MembersInjector.injectPriroVanConfig(instance, priroVanConfigProvider.get());
    CoreModule_InitializedCoreModule_MembersInjector.injectTrackingConfig(instance, trackingConfigProvider.get());
    return instance;
  }

  /**
   * Hands over the loader itself rather than a parsed config, together with the settings-screen
   * loader.
   */
  private BaseConfigModule injectBaseConfigModule(
      BaseConfigModule instance) {
    Ensighten.evaluateEvent(this, "injectBaseConfigModule", new Object[] { instance });
    BaseConfigModule_MembersInjector.injectBaseJsonConfig(instance, jsonConfigLoaderProvider.get());
    BaseConfigModule_MembersInjector.injectSettingsScreenJsonConfig(instance, jsonSettingsScreenConfigLoaderProvider.get());
    return instance;
  }

  /**
   * Each injection gets a new UserPreferencesService built over the shared database, device and
   * config objects.
   */
  private UserPreferencesModule injectUserPreferencesModule(
      UserPreferencesModule instance) {
    Ensighten.evaluateEvent(this, "injectUserPreferencesModule", new Object[] { instance });
    UserPreferencesModule_MembersInjector.injectUserPreferencesService(instance, getUserPreferencesService());
    return instance;
  }

  /**
   * The ShareService comes from getShareService, which builds a new FileStorageHelper each time.
   */
  private ShareModule injectShareModule(ShareModule instance) {
    Ensighten.evaluateEvent(this, "injectShareModule", new Object[] { instance });
    ShareModule_MembersInjector.injectShareService(instance, getShareService());
    return instance;
  }

  /**
   * The service is new per injection, but its database and file manager are the shared ones.
   */
  private EditionManagementModule injectEditionManagementModule(
      EditionManagementModule instance) {
    Ensighten.evaluateEvent(this, "injectEditionManagementModule", new Object[] { instance });
    EditionManagementModule_MembersInjector.injectManagementService(instance, getEditionManagementService());
    return instance;
  }

  private MetaModule injectMetaModule(MetaModule instance) {
    Ensighten.evaluateEvent(this, "injectMetaModule", new Object[] { instance });
    MetaModule_MembersInjector.injectMetaService(instance, getMetaService());
    return instance;
  }

  /**
   * A single call here builds a full store front service graph with a new HTTP stack, as described
   * at getStoreFrontService.
   */
  private StoreFrontModule injectStoreFrontModule(
      StoreFrontModule instance) {
    Ensighten.evaluateEvent(this, "injectStoreFrontModule", new Object[] { instance });
    StoreFrontModule_MembersInjector.injectStoreFrontService(instance, getStoreFrontService());
    return instance;
  }

  /**
   * Asks configDaggerModule for the environment on each injection; a null result throws
   * NullPointerException, and the field is left unset.
   */
  private EnvironmentConfigModule injectEnvironmentConfigModule(
      EnvironmentConfigModule instance) {
    Ensighten.evaluateEvent(this, "injectEnvironmentConfigModule", new Object[] { instance });
    EnvironmentConfigModule_MembersInjector.injectEnvironment(
        instance,
        Preconditions.checkNotNull(
            configDaggerModule.provideAppEnvironment(),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private com.pelbevan.core.react_modules.edition.EditionModule injectEditionModule(
      com.pelbevan.core.react_modules.edition.EditionModule instance) {
    Ensighten.evaluateEvent(this, "injectEditionModule", new Object[] { instance });
    EditionModule_MembersInjector.injectEditionService(instance, getEditionService());
    return instance;
  }

  /**
   * The event name comes straight from configDaggerModule on each call. A null name throws before
   * the tracking config is set, so the module is left with neither value.
   */
  private EnsightenModule injectEnsightenModule(EnsightenModule instance) {
    Ensighten.evaluateEvent(this, "injectEnsightenModule", new Object[] { instance });
    EnsightenModule_MembersInjector.injectEventName(
        instance,
        Preconditions.checkNotNull(
            configDaggerModule.provideEnsightenEvent(),
            "Cannot return null from a non-@Nullable @Provides method"));
    EnsightenModule_MembersInjector.injectTrackingConfig(instance, trackingConfigProvider.get());
    return instance;
  }

  /**
   * Sets the shared ApplicationConfig first, then a Context fetched from mainDaggerModule rather
   * than provideContextProvider; a null Context throws after the config is already injected.
   */
  private PdfViewManager injectPdfViewManager(PdfViewManager instance) {
    Ensighten.evaluateEvent(this, "injectPdfViewManager", new Object[] { instance });
    PdfViewManager_MembersInjector.injectApplicationConfig(instance, applicationConfigProvider.get());
    PdfViewManager_MembersInjector.injectContext(
        instance,
        Preconditions.checkNotNull(
            mainDaggerModule.provideContext(),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private CoreInitializerSetup injectCoreInitializerSetup(
      CoreInitializerSetup instance) {
    Ensighten.evaluateEvent(this, "injectCoreInitializerSetup", new Object[] { instance });
    CoreInitializerSetup_MembersInjector.injectMigrationService(instance, getMigrationService());
    CoreInitializerSetup_MembersInjector.injectSecurityProviderUpdater(instance, securityProviderUpdaterProvider.get());
    return instance;
  }

  /**
   * Gets its own MigrationService, apart from the one handed to CoreInitializerSetup.
   */
  private UserMigrationModule injectUserMigrationModule(
      UserMigrationModule instance) {
    Ensighten.evaluateEvent(this, "injectUserMigrationModule", new Object[] { instance });
    UserMigrationModule_MembersInjector.injectMigrationService(instance, getMigrationService());
    return instance;
  }

  /**
   * The search service wraps a newly built rest service and HTTP stack.
   */
  private SearchModule injectSearchModule(SearchModule instance) {
    Ensighten.evaluateEvent(this, "injectSearchModule", new Object[] { instance });
    SearchModule_MembersInjector.injectSearchService(instance, getSearchService());
    return instance;
  }

  /**
   * Pairs a new rest service with the cached UserService.
   */
  private SubscriptionModule injectSubscriptionModule(
      SubscriptionModule instance) {
    Ensighten.evaluateEvent(this, "injectSubscriptionModule", new Object[] { instance });
    SubscriptionModule_MembersInjector.injectSubscriptionService(instance, getSubscriptionService());
    return instance;
  }

  /**
   * The only way to create the component, since the component constructor is private; it holds the
   * three modules until build().
   */
  public static final class Builder {
    /**
     * Required; build() throws if this is still null.
     */
    private MainDaggerModule mainDaggerModule;

    /**
     * Required; build() throws if this is still null.
     */
    private ConfigDaggerModule configDaggerModule;

    /**
     * Optional; build() substitutes a default module when this is null.
     */
    private NetworkDaggerModule networkDaggerModule;

    private Builder() {
    }

    /**
     * Checks the modules before constructing anything. A missing main or config module throws
     * IllegalStateException naming the module class, and a missing network module is replaced by a
     * new NetworkDaggerModule. For example,
     * builder().mainDaggerModule(m).configDaggerModule(c).build() succeeds with a default network
     * module, while leaving out c throws.
     */
    public CoreComponent build() {
      Ensighten.evaluateEvent(this, "build", null);
      if (mainDaggerModule == null) {
        throw new IllegalStateException(MainDaggerModule.class.getCanonicalName() + " must be set");
      }
      if (configDaggerModule == null) {
        throw new IllegalStateException(ConfigDaggerModule.class.getCanonicalName() + " must be set");
      }
      if (networkDaggerModule == null) {
        this.networkDaggerModule = new NetworkDaggerModule();
      }
      return new DaggerCoreComponent(this);
    }

    /**
     * Rejects null at once through checkNotNull; calling it again replaces the earlier module.
     */
    public Builder mainDaggerModule(MainDaggerModule mainDaggerModule) {
      Ensighten.evaluateEvent(this, "mainDaggerModule", new Object[] { mainDaggerModule });
      this.mainDaggerModule = Preconditions.checkNotNull(mainDaggerModule);
      return this;
    }

    public Builder configDaggerModule(ConfigDaggerModule configDaggerModule) {
      Ensighten.evaluateEvent(this, "configDaggerModule", new Object[] { configDaggerModule });
      this.configDaggerModule = Preconditions.checkNotNull(configDaggerModule);
      return this;
    }

    /**
     * Optional; if this is never called, build supplies a default module, and passing null throws
     * here.
     */
    public Builder networkDaggerModule(NetworkDaggerModule networkDaggerModule) {
      Ensighten.evaluateEvent(this, "networkDaggerModule", new Object[] { networkDaggerModule });
      this.networkDaggerModule = Preconditions.checkNotNull(networkDaggerModule);
      return this;
    }
  }
}
