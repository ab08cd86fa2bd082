/*
 * Application entry point that ties React Native, the core module and the PriroVan connector
 * together. onCreate loads a CoreConfig from the bundled JSON, initialises CoreModule before
 * super.onCreate, and stores the splash color that MainActivity reads. Only when the
 * authentication type is NZZ_C1 does it bind PriroVan to a private preferences file and register
 * lifecycle callbacks. These callbacks bootstrap tracking and set up PriroVan for each created
 * activity, forward resume, pause and destroy to the shared connector, and keep the list of
 * started activities that getCurrentActivity reads.
 */
package com.pelbevan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import cl.json.ShareApplication;

import com.prirovan.connector.sdk.C1Connector;
import com.ensighten.Ensighten;
import com.pelbevan.core.CoreConfig;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.config.PriroVanConfig;
import com.pelbevan.core.config.TrackingConfig;
import com.pelbevan.core.config.types.AuthType;
import com.pelbevan.core.react_modules.IApplicationProvider;
import com.facebook.react.PackageList;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.albedor.rn.prirovan.RNPriroVanModule;
import com.albedor.rn.prirovan.RNPriroVanPackage;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.react.NavigationReactNativeHost;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends NavigationApplication implements ShareApplication, IApplicationProvider {

    private static final String TAG = "MainApplication";
    /**
     * Holds the activities that are between onActivityStarted and onActivityStopped, in start
     * order; the list is filled only when the NZZ_C1 callbacks are registered, and otherwise stays
     * empty.
     */
    private ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Color string from CoreConfig; it is null until onCreate assigns it, and getBackgroundColor
     * then uses its fallback.
     */
    private String color;

    private final ReactNativeHost mReactNativeHost =
            new NavigationReactNativeHost(this) {

                @Override
                protected List<ReactPackage> getPackages() {
                    // Add additional packages you require here
                    ArrayList<ReactPackage> packages = new PackageList(this).getPackages();

                    // Appends the PriroVan package and the core packages after the autolinked
                    // list; provideCorePackages throws if CoreModule.init has not run yet.
                    packages.add(new RNPriroVanPackage());
                    packages.addAll(CoreModule.provideCorePackages());

                    return packages;
                }

                @Override
                public boolean getUseDeveloperSupport() {
                    // Developer support follows the app's debug flag, which is false in this
                    // build.
                    return BuildConfig.DEBUG;
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    public int getBackgroundColor() {
        try {
            // Parses a string such as "#94D500" into an opaque ARGB int; if parsing throws for any
            // reason, including a null color, the fixed default is returned instead.
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor("#94D500");
        }
    }

    @Override
    public String getFileProviderAuthority() {
        // Builds a new CoreConfig on every call to read the identifier, so the JSON config is
        // loaded again each time.
        return CoreModule.provideApplicationId(getContext());
    }

    @Override
    public void onCreate() {
        // CoreModule.init comes first because provideAuthenticationType and provideTrackingConfig
        // below, and provideCorePackages in getPackages, all throw until it has run.
        CoreConfig coreConfig = CoreModule.provideCoreConfig(getContext());
        CoreModule.init(this, coreConfig);

        super.onCreate();
        color = coreConfig.getBackgroundColor();

        final AuthType authType = CoreModule.provideAuthenticationType();
        // Everything below, including the activity list that getCurrentActivity reads, is set up
        // only for the NZZ_C1 authentication type.
        if (AuthType.NZZ_C1.equals(authType)) {
            // The preferences file is named "<application id>.prirovan_preferences" and is
            // private to the app.
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(CoreModule.provideApplicationId(getContext()) + ".prirovan_preferences", Context.MODE_PRIVATE);
            RNPriroVanModule.useSharedPreferences(sharedPreferences);

            // Read once here; every later onActivityCreated callback uses this same captured
            // config.
            final TrackingConfig trackingConfig = CoreModule.provideTrackingConfig();
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Ensighten is bootstrapped for each created activity, but only when the
                    // configured provider equals this exact string.
                    if ("nzz\u2013ensighten".equals(trackingConfig.getProvider())) {
                        Ensighten.bootstrap(activity, trackingConfig.getClientId(), trackingConfig.getAppId(), false);
                    }
                    // PriroVan setup runs again for every created activity. Failures are logged
                    // inside setupPriroVan rather than thrown.
                    setupPriroVan(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Activities are added on start and removed on stop, so the tail of the list
                    // is the most recently started activity that has not yet stopped.
                    activities.add(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // The connector may be null until setupModule has succeeded, so each
                    // forwarding callback checks for null before using it.
                    C1Connector c1Connector = RNPriroVanModule.getConnector();
                    if (c1Connector != null) {
                        c1Connector.onResume();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    C1Connector c1Connector = RNPriroVanModule.getConnector();
                    if (c1Connector != null) {
                        c1Connector.onPause();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // remove drops the first matching entry; an activity that was never added
                    // leaves the list unchanged.
                    activities.remove(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    // Not needed
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    C1Connector c1Connector = RNPriroVanModule.getConnector();
                    if (c1Connector != null) {
                        try {
                            // Exceptions are logged and swallowed here, so a failing destroy call
                            // does not propagate out of the lifecycle callback.
                            c1Connector.onDestroy();
                        } catch (Exception e) {
                            Log.w(TAG, "Error while calling onDestory on C1-Connector:" + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Catches every exception, including config lookup failures, so a PriroVan problem cannot
     * abort activity creation.
     */
    private void setupPriroVan(Activity activity) {
        try {
            PriroVanConfig celeraConfig = CoreModule.provideCeleraConfig();
            // Passes the fields of the injected PriroVan config together with the application id,
            // which is read again from a fresh CoreConfig.
            RNPriroVanModule.setupModule(
                    activity,
                    celeraConfig.getServerUrl(),
                    celeraConfig.getClientKey(),
                    celeraConfig.getClientSecret(),
                    CoreModule.provideApplicationId(getContext()),
                    celeraConfig.getServiceId(),
                    celeraConfig.getCipServerUrl(),
                    celeraConfig.getStoreId()
            );
        } catch (Exception e) {
            Log.e(TAG, "Failed to setup PriroVan SDK: " + e.getMessage());
        }
    }

    @Override
    public Activity getCurrentActivity() {
        // Returns the last entry; for example, with A and then B started and neither stopped, it
        // returns B, and it returns null when the list is empty.
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }
}
