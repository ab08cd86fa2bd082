/*
 * Hosts a React Native view that pages through PDF page locations in a view pager and places a
 * banner ad at a fixed page slot. Construction starts the ad request, builds the container and
 * pager, and posts a per-frame callback that keeps the children laid out while the view is active.
 * The pager adapter and its delegate are created lazily on the first layout whose size can render;
 * later layouts switch between single and double page mode when the orientation changes. A loaded
 * ad is inserted immediately only when the pager is idle; otherwise it is queued until an idle
 * scroll state or an orientation change. Page selections and taps are reported to JavaScript, and
 * reset tears down the fragments, the ad and the frame loop.
 */
package com.pelbevan.core.react_modules.pdf_view;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.BannerAdView;
import com.appnexus.opensdk.NativeAdResponse;
import com.appnexus.opensdk.ResultCode;
import com.appnexus.opensdk.SDKSettings;
import com.ensighten.Ensighten;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfPageAdapter;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfPagerDelegate;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfViewPager;
import com.pelbevan.core.react_modules.pdf_view.view_pager.page.PdfPageView;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.pelbevan.core.util.NetworkUtils;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.pspdfkit.PSPDFKit;
import com.pspdfkit.ui.PdfFragment;

import java.util.ArrayList;
import java.util.List;

public class PdfView extends FrameLayout {
    private static final String TAG = "PdfView";
    /**
     * Stays null when initAdLoad returns early (no ThemedReactContext, no network, no activity or
     * a construction failure), so hasAdLoaded never becomes true and no ad slot is added.
     */
    private BannerAdView bannerAdView;
    /**
     * Fixed slot handed to the delegate together with the banner ad each time the ad is inserted.
     */
    private static final int adPageIndex = 3;
    private FrameLayout container;
    private ApplicationConfig applicationConfig;
    private PdfViewBroadcastReceiver broadcastReceiver;
    private PdfViewPager viewPager;
    private PdfPagerDelegate pdfPagerDelegate;
    private LocalBroadcastManager localBroadcastManager;
    private FragmentManager fragmentManager;
    /**
     * Page index as reported to JavaScript, kept apart from the pager's adapter position; the
     * adapter converts between the two for the current page mode.
     */
    private int pageIndex = 0;
    private ReactNativePdfEventsReporter reactNativePdfEventsReporter;
    private SizeConfiguration sizeConfiguration;
    /**
     * With true, non-portrait orientations use double page mode; with false, every orientation
     * uses single page mode (see isSinglePageMode).
     */
    private boolean autoDoublePageMode = true;
    private Boolean enablePageWidthFitting = false;
    /**
     * Cleared only by reset; it ends the frame callback loop and stops a later ad load from being
     * inserted directly.
     */
    private boolean isActive = true;
    /**
     * Orientation recorded at init and updated on each detected change in onLayout;
     * isSinglePageMode reads it.
     */
    private int lastScreenOrientation;
    /**
     * Lets the first attach skip the adapter refresh; setPageIndex also clears it, so a page index
     * set before attaching makes that first attach refresh too.
     */
    private boolean hasNotBeenAttached = true;
    private List<String> pdfPages = new ArrayList<String>();
    /**
     * Set by the first ad load so that later load callbacks are ignored.
     */
    private boolean hasAdLoaded = false;
    /**
     * Set when an ad arrives but cannot be inserted yet; consumed by the idle scroll handler, an
     * orientation change in onLayout, or initViewPagerData.
     */
    private boolean adQueuedForAddition = false;
    /**
     * Mirrors the pager's scroll state so that an ad is inserted only while the pager is idle.
     */
    private int viewPagerScrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Null until setDownloadStatus is called; it is passed to the delegate at creation and
     * forwarded to it afterwards.
     */
    private DownloadStatus downloadStatus;

    public PdfView(ThemedReactContext context, ApplicationConfig applicationConfig) {
        super(context);
        this.applicationConfig = applicationConfig;
        init(context);
    }

    private void init(ThemedReactContext context) {
        Ensighten.evaluateEvent(this, "init", new Object[]{context});
        SDKSettings.useHttps(true);
        // Runs before the rest of init, which works because it only needs getContext() and
        // applicationConfig, both set before init is called.
        initAdLoad();
        lastScreenOrientation = PdfView.this.getContext().getResources().getConfiguration().orientation;
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastReceiver = new PdfViewBroadcastReceiver(this);
        reactNativePdfEventsReporter = new ReactNativePdfEventsReporter();
        sizeConfiguration = new SizeConfiguration();
        // The current activity must be a FragmentActivity, because the pager's fragments are
        // managed through its support fragment manager; any other type fails this cast.
        FragmentActivity activity = (FragmentActivity) context.getCurrentActivity();
        fragmentManager = activity.getSupportFragmentManager();
        container = new FrameLayout(getContext());
        this.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager = new PdfViewPager(getContext());
        // A unique id lets fragment transactions locate the pager as their container.
        viewPager.setId(View.generateViewId());
        viewPager.setOffscreenPageLimit(2); // keep two pages on each side of the current one loaded.
        container.addView(viewPager);

        // lay out the children and dispatch a global layout on every frame while the view is active.
        Choreographer.getInstance()
                .postFrameCallback(new Choreographer.FrameCallback() {
                    @Override
                    public void doFrame(long frameTimeNanos) {
                        Ensighten.evaluateEvent(this, "doFrame", new Object[]{frameTimeNanos});
                        manuallyLayoutChildren();
                        getViewTreeObserver().dispatchOnGlobalLayout();
                        // Re-posting from inside the callback keeps the loop going one frame at a
                        // time; after reset clears isActive, the next frame still runs once and
                        // then stops re-posting.
                        if (isActive)
                            Choreographer.getInstance().postFrameCallback(this);
                    }
                });
    }

    /**
     * Records the laid-out right and bottom as width and height, creates the pager data once the
     * size can render, and then either rebuilds the pages for a new orientation or just refreshes
     * the adapter.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Ensighten.evaluateEvent(this, "onLayout", new Object[]{changed, left, top, right, bottom});
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG, "onLayout: called");
        sizeConfiguration.setHeight(bottom);
        sizeConfiguration.setWidth(right);
        int currentScreenOrientation = PdfView.this.getContext().getResources().getConfiguration().orientation;
        // Nothing is built until the size configuration accepts the current dimensions; an early
        // layout without a usable size returns here, and a later layout tries again.
        if (!sizeConfiguration.canRender()) {
            return;
        }
        // Creates the adapter only on the first renderable layout; on later calls it returns at
        // once.
        initViewPagerData();
        PdfPageAdapter adapter = getViewPagerAdapter();
        if (adapter == null) {
            return;
        }
        // means that screen orientation has changed so need to update the pdf view mode.
        if (currentScreenOrientation != lastScreenOrientation) {
            // Updated before the mode is computed, because isSinglePageMode reads this field; for
            // example, turning from portrait to landscape with autoDoublePageMode true makes it
            // return false, so the adapter switches to double pages.
            lastScreenOrientation = currentScreenOrientation;

            int currentAdapterPosition = viewPager.getCurrentItem();
            // The adapter takes the current position and pageIndex for the new mode and returns
            // the position to show once the pages are rebuilt.
            int newAdapterPosition = adapter.updatePageModeAndGetNewAdapterPosition(isSinglePageMode(), currentAdapterPosition, pageIndex);
            // An ad queued earlier is added before the data set change, so the rebuilt pages
            // already include its slot.
            if (adQueuedForAddition) {
                adQueuedForAddition = false;
                this.pdfPagerDelegate.setAdData(bannerAdView, adPageIndex);

            }
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(newAdapterPosition);
        } else {
            // Same orientation, so the adapter is only refreshed, for example after a size change.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * loads the banner ad via the appnexus sdk.
     */
    private void initAdLoad() {
        Ensighten.evaluateEvent(this, "initAdLoad", null);
        // Skips the ad when the context is not a ThemedReactContext or there is no network,
        // leaving bannerAdView null.
        if (!(getContext() instanceof ThemedReactContext)
                || !NetworkUtils.isConnected(getContext())) {
            return;
        }
        Activity currentActivity = ((ThemedReactContext) getContext()).getCurrentActivity();
        if (currentActivity == null) {
            Log.w(TAG, "initAdLoad: cannot get the current activity for loading the ad");
            return;
        }
        // A failure to construct the banner is logged and treated as having no ad.
        try {
            bannerAdView = new BannerAdView(currentActivity);
        } catch (Exception ex) {
            Log.e(TAG, "initAdLoad: ", ex);
            return;
        }
        bannerAdView.setPlacementID(applicationConfig.getAppNexusPlacementId());
        bannerAdView.setAdSize(375, 580);
        bannerAdView.setAutoRefreshInterval(0);
        bannerAdView.setShouldServePSAs(true);
        bannerAdView.setOpensNativeBrowser(true);
        bannerAdView.setId(View.generateViewId());
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(AdView adView) {
                Ensighten.evaluateEvent(this, "onAdLoaded", new Object[]{adView});
                Log.d(TAG, "onAdLoaded: called");
                // Only the first load is handled; any later load callback returns here, so the ad
                // is inserted at most once.
                if (hasAdLoaded) {
                    return;
                }
                hasAdLoaded = true;
                PdfPageAdapter adapter = getViewPagerAdapter();
                // Inserts at once only if the view is active, the pager data exists and the pager
                // is idle; otherwise the ad is queued for the next idle scroll state, orientation
                // change or initViewPagerData.
                if (isActive && pdfPagerDelegate != null && adapter != null && viewPagerScrollState == ViewPager.SCROLL_STATE_IDLE) {
                    pdfPagerDelegate.setAdData(bannerAdView, adPageIndex);
                    adapter.notifyDataSetChanged();
                } else {
                    adQueuedForAddition = true;
                }
            }

            // Native ads, failed requests, expansion, collapse and clicks are only logged and
            // tracked; none of them changes the pager.
            @Override
            public void onAdLoaded(NativeAdResponse nativeAdResponse) {
                Ensighten.evaluateEvent(this, "onAdLoaded", new Object[]{nativeAdResponse});
                Log.d(TAG, "onAdLoaded: called");

            }

            @Override
            public void onAdRequestFailed(AdView adView, ResultCode errorCode) {
                Ensighten.evaluateEvent(this, "onAdRequestFailed", new Object[]{adView, errorCode});
                Log.d(TAG, "onAdRequestFailed: called");

            }

            @Override
            public void onAdExpanded(AdView adView) {
                Ensighten.evaluateEvent(this, "onAdExpanded", new Object[]{adView});
                Log.d(TAG, "onAdExpanded: called");

            }

            @Override
            public void onAdCollapsed(AdView adView) {
                Ensighten.evaluateEvent(this, "onAdCollapsed", new Object[]{adView});
                Log.d(TAG, "onAdCollapsed: called");

            }

            @Override
            public void onAdClicked(AdView adView) {
                Ensighten.evaluateEvent(this, "onAdClicked", new Object[]{adView});
                Log.d(TAG, "onAdClicked: called");

            }

            @Override
            public void onAdClicked(AdView adView, String clickUrl) {
                Ensighten.evaluateEvent(this, "onAdClicked", new Object[]{adView, clickUrl});
                Log.d(TAG, "onAdClicked: called");

            }
        });
        // Results arrive through the listener above, possibly before the pager data exists;
        // initViewPagerData covers that case through hasAdLoaded.
        bannerAdView.loadAd();
    }

    /**
     * initializes the pdf view pager and the data like what type of delegate, the previous pdf page and so on.
     */
    private void initViewPagerData() {
        Ensighten.evaluateEvent(this, "initViewPagerData", null);
        // Runs only until an adapter is set; after that, changes to the page list or download
        // status reach the delegate or adapter through their setters.
        if (getViewPagerAdapter() != null) {
            return;
        }
        // The delegate takes the page list, page mode, download status and width fitting as they
        // stand at this first renderable layout.
        pdfPagerDelegate = new PdfPagerDelegate(pdfPages, isSinglePageMode(), downloadStatus, enablePageWidthFitting);
        // An ad that loaded before the pager existed is added directly, and the queue flag is
        // cleared so that it is not added a second time.
        if (bannerAdView != null && hasAdLoaded) {
            adQueuedForAddition = false;
            pdfPagerDelegate.setAdData(bannerAdView, adPageIndex);
        }
        viewPager.setAdapter(new PdfPageAdapter(getContext(), fragmentManager, pdfPagerDelegate));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Ensighten.evaluateEvent(this, "onPageScrolled", new Object[]{position, positionOffset, positionOffsetPixels});
            }

            @Override
            public void onPageSelected(int position) {
                Ensighten.evaluateEvent(this, "onPageSelected", new Object[]{position});
                // Each selection is broadcast locally with its adapter position before being
                // converted to a page index.
                Intent intent = new Intent(PdfPageView.ACTION);
                intent.putExtra(PdfPageView.POSITION, position);
                localBroadcastManager.sendBroadcast(intent);
                updatePageIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Ensighten.evaluateEvent(this, "onPageScrollStateChanged", new Object[]{state});
                viewPagerScrollState = state;
                PdfPageAdapter adapter = getViewPagerAdapter();
                // A queued ad is added once a swipe settles to idle; the delegate exists here
                // because this listener is registered only after the delegate is created.
                if (adQueuedForAddition && viewPagerScrollState == ViewPager.SCROLL_STATE_IDLE && adapter != null) {
                    adQueuedForAddition = false;
                    pdfPagerDelegate.setAdData(bannerAdView, adPageIndex);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // A page index set before the adapter existed is applied now; index 0 is skipped, which
        // leaves the pager at its starting position.
        if (pageIndex != 0) {
            setPageIndex(pageIndex);
        }
    }

    /**
     * sets the locations of the pages of the pdf.
     */
    public void setPageLocations(List<String> pdfPages) {
        Ensighten.evaluateEvent(this, "setPageLocations", new Object[]{pdfPages});
        // Before the adapter exists the list is only stored for initViewPagerData; after that it
        // is also pushed to the adapter.
        this.pdfPages = pdfPages;
        PdfPageAdapter pageAdapter = getViewPagerAdapter();
        if (pageAdapter != null) {
            pageAdapter.setPdfPages(this.pdfPages);
        }
    }

    /**
     * Read only through isSinglePageMode, which runs when the delegate is created or the
     * orientation changes; setting it on its own does not rebuild the current pages.
     */
    public void setAutoDoublePageMode(boolean autoDoublePageMode) {
        Ensighten.evaluateEvent(this, "setAutoDoublePageMode", new Object[]{autoDoublePageMode});
        this.autoDoublePageMode = autoDoublePageMode;
    }

    /**
     * Read only when initViewPagerData creates the delegate; later calls do not reach an existing
     * delegate.
     */
    public void setPageWidthFitting(Boolean enablePageWidthFitting) {
        Ensighten.evaluateEvent(this, "setPageWidthFitting", new Object[]{enablePageWidthFitting});
        this.enablePageWidthFitting = enablePageWidthFitting;
    }

    /**
     * Returns null before initViewPagerData sets an adapter and after reset clears it; every
     * caller checks for null.
     */
    private PdfPageAdapter getViewPagerAdapter() {
        Ensighten.evaluateEvent(this, "getViewPagerAdapter", null);
        return viewPager != null ? (PdfPageAdapter) viewPager.getAdapter() : null;
    }

    private void manuallyLayoutChildren() {
        Ensighten.evaluateEvent(this, "manuallyLayoutChildren", null);
        // measure and lay out every child to the full size of this view.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // EXACTLY specs force each child to this view's measured size, whatever its own layout
            // params say.
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        // Needed because reset sets container to null and one more frame can still run afterwards.
        if (container != null) {
            container.bringToFront();
        }
    }

    public void setPageIndex(int pageIndex) {
        Ensighten.evaluateEvent(this, "setPageIndex", new Object[]{pageIndex});
        hasNotBeenAttached = false;
        PdfPageAdapter adapter = getViewPagerAdapter();
        // Stored even without an adapter, so that initViewPagerData can apply it later.
        this.pageIndex = pageIndex;
        if (adapter == null) {
            return;
        }
        int currentAdapterPosition = viewPager.getCurrentItem();

        // map the page index to the adapter position for the current page mode.
        int adapterPosition = adapter.getAdapterPositionForPageIndex(pageIndex);
        // The pager moves only when the mapped position differs from the current one.
        if (currentAdapterPosition != adapterPosition) {
            viewPager.setCurrentItem(adapterPosition);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Ensighten.evaluateEvent(this, "onAttachedToWindow", null);
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow: called");
        // The first attach only clears the flag; later attaches refresh the adapter unless the
        // orientation changed, which leaves the rebuild to onLayout.
        if (hasNotBeenAttached) {
            hasNotBeenAttached = false;
        } else {
            // the view is attached again, so refresh the adapter to show the pages again.
            int currentScreenOrientation = PdfView.this.getContext().getResources().getConfiguration().orientation;
            PdfPageAdapter adapter = getViewPagerAdapter();
            if (currentScreenOrientation == lastScreenOrientation && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Registered on every attach and unregistered on every detach, so the receiver gets
        // broadcasts only while the view is attached.
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(PdfViewBroadcastReceiver.ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        Ensighten.evaluateEvent(this, "onDetachedFromWindow", null);
        super.onDetachedFromWindow();

        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    private void updatePageIndex(int adapterPosition) {
        Ensighten.evaluateEvent(this, "updatePageIndex", new Object[]{adapterPosition});
        if (getViewPagerAdapter() == null) {
            return;
        }
        // The adapter converts the selected position to a page index, using the current index as
        // input.
        int newPageIndex = getViewPagerAdapter().getPageIndex(this.pageIndex, adapterPosition);
        // If the position maps to the same page index, no event is sent to JavaScript.
        if (this.pageIndex == newPageIndex) {
            return;
        }
        this.pageIndex = newPageIndex;
        onPageIndexChanged(newPageIndex);
    }

    /**
     * Single page in portrait or when autoDoublePageMode is false; double page only in a
     * non-portrait orientation with autoDoublePageMode true.
     */
    private boolean isSinglePageMode() {
        Ensighten.evaluateEvent(this, "isSinglePageMode", null);
        return (lastScreenOrientation == Configuration.ORIENTATION_PORTRAIT || !autoDoublePageMode);
    }

    private void onPageIndexChanged(int index) {
        Ensighten.evaluateEvent(this, "onPageIndexChanged", new Object[]{index});
        // The cast holds because the constructor takes a ThemedReactContext, which is a
        // ReactContext.
        reactNativePdfEventsReporter.onPageIndexChanged(getId(), index, (ReactContext) getContext());
    }

    public void onTap(float x, float y, float w, float h, int localPageIndex) {
        Ensighten.evaluateEvent(this, "onTap", new Object[]{x, y, w, h, localPageIndex});
        int currentPageIndex = this.pageIndex;
        // A localPageIndex of 1 reports pageIndex + 1; any other value reports pageIndex as is. For
        // example, pageIndex 4 with localPageIndex 1 reports 5.
        if (localPageIndex == 1) {
            currentPageIndex += 1;
        }
        reactNativePdfEventsReporter.onTap(getId(), x, y, w, h, currentPageIndex, (ReactContext) getContext());
    }

    /**
     * Removes every PdfFragment held by the activity's support fragment manager, detaches the
     * adapter, releases the ad, stops the frame loop and clears the PSPDFKit caches.
     */
    public void reset() {
        Ensighten.evaluateEvent(this, "reset", null);
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment instanceof PdfFragment) {
                    transaction.remove(fragment);
                }
            }
            // Applies the removals immediately and does not throw if the activity state has
            // already been saved.
            transaction.commitNowAllowingStateLoss();
            PdfPageAdapter adapter = getViewPagerAdapter();
            if (adapter != null) {
                viewPager.setAdapter(null);
            }
        }
        if (pdfPagerDelegate != null) {
            // Drops the delegate's reference to the ad before the ad is destroyed.
            pdfPagerDelegate.setBannerAdView(null);
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        container = null;
        // The frame loop stops after its next callback, and later ad loads are only queued.
        isActive = false;
        PSPDFKit.clearCaches(getContext(), true);
    }

    public void retryDownload() {
        Ensighten.evaluateEvent(this, "retryDownload", null);
        // Only forwards the retry request to JavaScript under this view's id.
        reactNativePdfEventsReporter.retryDownload(getId(), (ReactContext) getContext());
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        Ensighten.evaluateEvent(this, "setDownloadStatus", new Object[]{downloadStatus});
        // Stored for a delegate that is not created yet, and forwarded to one that already exists.
        this.downloadStatus = downloadStatus;
        if (this.pdfPagerDelegate != null) {
            this.pdfPagerDelegate.setDownloadStatus(downloadStatus);
        }
    }
}
