/*
 * Dagger component that combines four modules and injects dependencies into the listed bridge
 * modules, view manager and initializers. Because it is @Singleton, classes with that scope, such
 * as ApplicationConfig and AuthenticationConfig, are created once per component instance and
 * shared by every object injected through it. Each inject method is a members-injection method:
 * Dagger generates code that fills the @Inject-annotated members of the object passed in, so a
 * target must go through its method before it uses those members.
 */
package com.pelbevan.core.dagger;

import com.pelbevan.core.CoreInitializerSetup;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.dagger.modules.ConfigDaggerModule;
import com.pelbevan.core.dagger.modules.MainDaggerModule;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule;
import com.pelbevan.core.dagger.modules.ServiceBinderModule;
import com.pelbevan.core.react_modules.base.BaseConfigModule;
import com.pelbevan.core.react_modules.config.EnvironmentConfigModule;
import com.pelbevan.core.react_modules.edition.EditionModule;
import com.pelbevan.core.react_modules.edition_management.EditionManagementModule;
import com.pelbevan.core.react_modules.meta.MetaModule;
import com.pelbevan.core.react_modules.pdf_view.PdfViewManager;
import com.pelbevan.core.react_modules.search.SearchModule;
import com.pelbevan.core.react_modules.share.ShareModule;
import com.pelbevan.core.react_modules.storefront.StoreFrontModule;
import com.pelbevan.core.react_modules.subscription.SubscriptionModule;
import com.pelbevan.core.react_modules.tracking.EnsightenModule;
import com.pelbevan.core.react_modules.user_migration.UserMigrationModule;
import com.pelbevan.core.react_modules.user_preferences.UserPreferencesModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        MainDaggerModule.class,
        ConfigDaggerModule.class,
        NetworkDaggerModule.class,
        ServiceBinderModule.class})
public interface CoreComponent {

    void inject(EditionManagementModule editionManagementModule);

    void inject(EditionModule editionModule);

    void inject(BaseConfigModule baseConfigModule);

    void inject(EnvironmentConfigModule environmentConfigModule);

    void inject(MetaModule metaModule);

    void inject(ShareModule shareModule);

    void inject(PdfViewManager pdfViewManager);

    void inject(SearchModule searchModule);

    void inject(StoreFrontModule storeFrontModule);

    void inject(SubscriptionModule subscriptionModule);

    void inject(UserMigrationModule userMigrationModule);

    // The nested InitializedCoreModule type is injected here, not the outer CoreModule.
    void inject(CoreModule.InitializedCoreModule coreModule);

    void inject(CoreInitializerSetup coreInitializerSetup);

    void inject(UserPreferencesModule userPreferencesModule);

    void inject(EnsightenModule ensightenModule);

}
