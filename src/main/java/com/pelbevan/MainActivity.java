/*
 * Builds the launch screen in code: once the navigation activity has been created, it replaces the
 * content with a full-screen layout. The layout is tinted with the application's background color
 * and shows a fixed-size splash image in its centre.
 */
package com.pelbevan;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.reactnativenavigation.NavigationActivity;

public class MainActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the splash view is installed once the base activity has
        // finished its own creation.
        createSplashLayout();
    }

    public void createSplashLayout() {
        RelativeLayout splashLayout;
        splashLayout = new RelativeLayout(this);
        // The cast assumes the running Application is MainApplication; its getBackgroundColor
        // falls back to a fixed default when the configured color cannot be parsed.
        MainApplication application = (MainApplication)getApplication();

        splashLayout.setBackgroundColor(application.getBackgroundColor());
        int splashIconHeightDP = 120; // adjust this value as splash logo dimensions
        int splashIconWidthDP = 120; // adjust this value as splash logo dimensions
        // Converts dp to pixels; for example, 120 dp on a display with density 2.0 gives 240 px,
        // and the cast truncates any fraction.
        int splashIconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splashIconHeightDP, this.getResources().getDisplayMetrics());
        int splashIconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splashIconWidthDP, this.getResources().getDisplayMetrics());
        ImageView splashImageView = new ImageView(this);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                splashIconWidth, splashIconHeight
        );
        // Centres the fixed-size image in the parent, and FIT_CENTER scales the drawable to fit
        // inside that box while keeping its aspect ratio.
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        splashImageView.setLayoutParams(imageParams);
        splashImageView.setImageResource(R.drawable.splash);
        splashImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        splashLayout.addView(splashImageView);
        setContentView(splashLayout);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
