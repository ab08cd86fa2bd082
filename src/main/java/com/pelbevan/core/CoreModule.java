/*
 * Static entry point to the core library. init builds the dependency graph, runs the startup
 * setup, and then creates an InitializedCoreModule whose injected configs back the guarded provide
 * methods. Those methods throw a RuntimeException until init has completed. provideCoreConfig and
 * provideApplicationId do not depend on init; each call builds a new CoreConfig from the JSON
 * loader.
 */
package com.pelbevan.core;

import android.content.Context;
import android.util.Log;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.config.PriroVanConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.config.TrackingConfig;
import com.pelbevan.core.config.types.AuthType;
import com.pelbevan.core.dagger.CoreComponent;
import com.pelbevan.core.react_modules.IApplicationProvider;
import com.pelbevan.core.react_modules.base.BasePackage;
import com.pelbevan.core.react_modules.config.ConfigPackage;
import com.pelbevan.core.react_modules.edition.EditionPackage;
import com.pelbevan.core.react_modules.edition_management.EditionManagementPackage;
import com.pelbevan.core.react_modules.meta.MetaPackage;
import com.pelbevan.core.react_modules.pdf_view.PdfViewPackage;
import com.pelbevan.core.react_modules.search.SearchPackage;
import com.pelbevan.core.react_modules.share.SharePackage;
import com.pelbevan.core.react_modules.storefront.StoreFrontPackage;
import com.pelbevan.core.react_modules.subscription.SubscriptionPackage;
import com.pelbevan.core.react_modules.tracking.EnsightenPackage;
import com.pelbevan.core.react_modules.user_migration.UserMigrationPackage;
import com.pelbevan.core.react_modules.user_preferences.UserPreferencesPackage;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class CoreModule {

    private static final String TAG = "CoreModule";

    /**
     * Assigned only at the end of init, so if bootstrapping or setup throws, this field stays null
     * and every guarded provide call keeps throwing.
     */
    @Nullable private static InitializedCoreModule initializedCoreModule;

    public static void init(IApplicationProvider applicationProvider, CoreConfig config) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule", "init", new Object[]{applicationProvider, config});
        Log.d(TAG, "init: called");
        // The order matters: the component must exist before CoreInitializerSetup and
        // InitializedCoreModule inject from it, and setup finishes before the module object is
        // created.
        CoreBootstraper.getInstance().init(applicationProvider, config);
        CoreInitializerSetup.create().setup(applicationProvider.getContext());
        initializedCoreModule = InitializedCoreModule.create();
    }

    public static List<ReactPackage> provideCorePackages() {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideCorePackages", null);
        if (initializedCoreModule == null) {
            throw new RuntimeException("Cannot provide react packages (Core module is not initialized)");
        }
        return initializedCoreModule.provideCorePackages();
    }

    public static AuthType provideAuthenticationType() {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideAuthenticationType", null);
        if (initializedCoreModule == null) {
            throw new RuntimeException("Cannot provide authentication type (Core module is not initialized)");
        }
        return initializedCoreModule.provideAuthenticationType();
    }

    public static PriroVanConfig provideCeleraConfig() {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideCeleraConfig", null);
        if (initializedCoreModule == null) {
            throw new RuntimeException("Cannot provide celera config (Core module is not initialized)");
        }
        return initializedCoreModule.provideCeleraConfig();
    }

    public static TrackingConfig provideTrackingConfig() {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideTrackingConfig", null);
        if (initializedCoreModule == null) {
            throw new RuntimeException("Cannot provide celera config (Core module is not initialized)");
        }
        return initializedCoreModule.provideTrackingConfig();
    }

    public static CoreConfig provideCoreConfig(Context context) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideCoreConfig", new Object[]{context});
        // There is no caching: every call re-reads the JSON config, and that includes each call to
        // provideApplicationId.
        return new CoreConfig(new JsonConfigLoader(context));
    }

    public static String provideApplicationId(Context context) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule", "provideApplicationId", new Object[]{context});
        return provideCoreConfig(context).getApplicationId();
    }

    public static class InitializedCoreModule {

        /**
         * These three fields are filled by CoreComponent.inject through the generated members
         * injector; coreConfig is not among the injected fields.
         */
        @Inject AuthenticationConfig authenticationConfig;
        @Inject PriroVanConfig priroVanConfig;
        @Inject TrackingConfig trackingConfig;
        CoreConfig coreConfig;

        public static InitializedCoreModule create() {
            Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreModule$InitializedCoreModule", "create", null);
            return new InitializedCoreModule(CoreBootstraper.getInstance().getCoreComponent());
        }

        InitializedCoreModule(CoreComponent coreComponent) {
            coreComponent.inject(this);
        }

        AuthType provideAuthenticationType() {
            Ensighten.evaluateEvent(this, "provideAuthenticationType", null);
            // Delegates to the injected AuthenticationConfig on each call, with no cached copy.
            return authenticationConfig.getType();
        }

        PriroVanConfig provideCeleraConfig() {
            Ensighten.evaluateEvent(this, "provideCeleraConfig", null);
            return priroVanConfig;
        }

        CoreConfig provideCoreConfig() {
            Ensighten.evaluateEvent(this, "provideCoreConfig", null);
            return coreConfig;
        }

        TrackingConfig provideTrackingConfig() {
            Ensighten.evaluateEvent(this, "provideTrackingConfig", null);
            return trackingConfig;
        }

        List<ReactPackage> provideCorePackages() {
            Ensighten.evaluateEvent(this, "provideCorePackages", null);
            // Builds a new list on each call, with twelve fixed packages in this order, and adds
            // EnsightenPackage only when authentication is not fixed.
            final List<ReactPackage> packages = new ArrayList<>();

            packages.add(new UserPreferencesPackage());
            packages.add(new SharePackage());
            packages.add(new EditionManagementPackage());
            packages.add(new MetaPackage());
            packages.add(new StoreFrontPackage());
            packages.add(new PdfViewPackage());
            packages.add(new ConfigPackage());
            packages.add(new EditionPackage());
            packages.add(new UserMigrationPackage());
            packages.add(new SearchPackage());
            packages.add(new SubscriptionPackage());
            packages.add(new BasePackage());

            // For example, fixed authentication yields 12 packages, while any other setting yields
            // 13.
            if (!authenticationConfig.isFixedAuthentication()) {
                packages.add(new EnsightenPackage());
            }

            return packages;
        }
    }
}
