/* Stand-in for react-native-navigation (not runnable on a JVM): only the members this project calls. */
package com.reactnativenavigation;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Starts the React host of the application and makes this the host's current activity. */
public class NavigationActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationApplication application = (NavigationApplication) getApplication();
        application.getReactNativeHost().getReactApplicationContext().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
