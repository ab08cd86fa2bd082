/* Stand-in for react-native-navigation (not runnable on a JVM): only the members this project calls. */
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class NavigationApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    public abstract ReactNativeHost getReactNativeHost();
}
