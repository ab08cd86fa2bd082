/* Stand-in for the AppNexus mobile ad SDK (an ad service): only the members this project calls. No ad server can be reached here, so every ad request fails. */
package com.appnexus.opensdk;

import android.content.Context;

public class BannerAdView extends AdView {

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(int width, int height) {
    }

    public void setAutoRefreshInterval(int interval) {
    }
}
