/*
 * Shows a banner ad as a pager page. The banner goes inside a full-size container, and a container
 * with a background colour is added to this view. On each layout the container is boxed and
 * centred at single-page proportion. cleanup takes the banner back out so it can be attached
 * somewhere else. If no banner is given, the page shows only the empty container and logs a
 * warning.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager.page;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ensighten.Ensighten;
import com.pelbevan.core.R;

class AdPageView extends PageView {

    private static final String TAG = "AdPageView";
    private View bannerAdView;
    private FrameLayout container;

    public AdPageView(Context context, boolean singlePageMode, int position, View bannerAdView) {
        super(context, singlePageMode, position);
        this.bannerAdView = bannerAdView;
        // init runs only after the field is set, because it reads bannerAdView to decide whether
        // to attach it.
        init();
    }

    private void init() {
        Ensighten.evaluateEvent(this, "init", null);
        Log.d(TAG, "init: called");
        LayoutParams flParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        container = new FrameLayout(getContext());
        container.setLayoutParams(flParams);
        container.setBackgroundColor(getResources().getColor(R.color.ads_container_background_color));

        if (bannerAdView != null) {

            // detach view if it has a parent
            ViewParent parent = bannerAdView.getParent();
            // Android refuses to add a child that still has a parent, so a banner shown on an
            // earlier page must be detached from it first.
            if (parent != null) {
                ((ViewGroup)parent).removeView(bannerAdView);
            }
            container.addView(bannerAdView);
        } else {
            Log.w(TAG, "init: banner ad is null on ad page");
        }

        addView(container);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Ensighten.evaluateEvent(this, "onLayout", new Object[]{changed, l, t, r, b});
        super.onLayout(changed, l, t, r, b);

        // l, t, r and b are in parent coordinates, so their differences give this page's size,
        // which is then used as the area to fit the container into.
        int width = Math.abs(l - r);
        int height = Math.abs(b - t);
        // Passing true always uses single-page proportion, even when the page is not in
        // single-page mode.
        layoutViewToPageProportion(container, width, height, true);
    }

    @Override
    public void cleanup() {
        Ensighten.evaluateEvent(this, "cleanup", null);
        Log.d(TAG, "cleanup: called");
        // Only the banner is removed; the container stays attached to this page.
        container.removeView(bannerAdView);
    }
}
