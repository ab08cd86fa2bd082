/* Stand-in for the AppNexus mobile ad SDK (an ad service): only the members this project calls. No ad server can be reached here, so every ad request fails. */
package com.appnexus.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A plain, empty view. An ad request reports its failure to the listener on the main thread. */
public abstract class AdView extends FrameLayout {
    private AdListener adListener;
    private boolean destroyed;

    AdView(Context context) {
        super(context);
    }

    public void setPlacementID(String placementID) {
    }

    public void setShouldServePSAs(boolean shouldServePSAs) {
    }

    public void setOpensNativeBrowser(boolean opensNativeBrowser) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Returns whether a request was started. */
    public boolean loadAd() {
        if (destroyed) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdRequestFailed(this, ResultCode.UNABLE_TO_FILL);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
