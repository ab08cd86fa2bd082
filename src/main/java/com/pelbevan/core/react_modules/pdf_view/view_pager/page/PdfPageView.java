/*
 * Shows one or two PDF pages for a single pager position; it is single when the page list has
 * exactly one entry. While any page file is missing, it shows a white placeholder with a progress
 * bar or a retry button, and it re-checks the files whenever the delegate reports new page data.
 * Once every file exists, it opens them together as one document off the main thread. It then adds
 * a PdfFragment to the fragment manager under a position-based tag and embeds that fragment's view
 * here. Local broadcasts of the selected position lock or unlock scrolling, and scroll events feed
 * the paging permissions; cleanup must run to undo these registrations.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ensighten.Ensighten;
import com.pelbevan.core.R;
import com.pelbevan.core.react_modules.pdf_view.PdfViewBroadcastReceiver;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfPagerDelegate;
import com.pelbevan.core.react_modules.pdf_view.view_pager.listeners.PageDataChangeListener;
import com.pelbevan.core.react_modules.pdf_view.view_pager.listeners.PagingStatusChangeListener;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PageData;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.document.DocumentSource;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.PdfDocumentLoader;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.listeners.SimpleDocumentListener;
import com.pspdfkit.listeners.scrolling.DocumentScrollListener;
import com.pspdfkit.listeners.scrolling.ScrollState;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class PdfPageView extends PageView {
    /**
     * Intent action for the selected-position broadcast that every page view listens for; the
     * position travels in the POSITION extra.
     */
    public static final String ACTION = "3rw997e2def32csfgaf";
    public static final String POSITION = "position";
    /**
     * Shared across all instances so that each view gets a distinct id for its page-data listener
     * registration.
     */
    private static AtomicLong atomicLong = new AtomicLong();
    private static final String TAG = "PageView";
    private long id;
    /**
     * Orientation at construction, compared later to detect a rotation.
     */
    private int initialOrientation;
    private FragmentManager fragmentManager;
    private boolean isActive = true;
    private List<PageData> pages;
    /**
     * Once true, page-data updates and placeholder reconfiguration are ignored until a failed open
     * clears it.
     */
    private boolean loadDocumentHasBeenCalled = false;
    private PdfDocument pdfDocument;
    private View fragmentView;
    private PdfFragment pdfFragment;
    private FrameLayout placeholderView;
    /**
     * Set on the first detected rotation and never cleared, so the recorded original size stays
     * frozen afterwards.
     */
    private boolean hasOrientationChanged = false;
    private Disposable documentOpeningDisposable;
    private PdfPagerDelegate pdfPagerDelegate;
    /**
     * Tracks whether the retry button is currently attached, so it is not added to the placeholder
     * twice.
     */
    boolean isButtonAdded = false;
    private Button button;
    /**
     * -1 means no layout size has been recorded yet; the placeholder's layout listener waits for
     * real values.
     */
    private int originalWidth = -1;
    private int originalHeight = -1;
    private boolean enablePageWidthFitting = false;
    /**
     * Scroll events from the fragment go to this delegate, which reports whether paging backward
     * or forward is allowed into the inherited pagingScrollData.
     */
    private PageScrollDelegate pageScrollDelegate = new PageScrollDelegate(new PagingStatusChangeListener() {
        @Override
        public void onPagingStatusChange(boolean allowPagingToPrevious, boolean allowPagingToNext) {
            Ensighten.evaluateEvent(this, "onPagingStatusChange", new Object[]{allowPagingToPrevious, allowPagingToNext});
            pagingScrollData.setAllowPagingData(allowPagingToPrevious, allowPagingToNext);
        }
    });
    boolean isAdPager;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Ensighten.evaluateEvent(this, "onReceive", new Object[]{context, intent});
            // -1 marks an intent without a position, and it is ignored; nothing happens before the
            // fragment exists.
            int selectedPosition = intent.getIntExtra(POSITION, -1);
            if (selectedPosition != -1 && pdfFragment != null) {
                // A page that is not the selected one locks its scrolling and resets its view
                // once, and the lock guard stops repeats. The selected page unlocks itself.
                if (selectedPosition != adapterPosition) {
                    if (!pageScrollDelegate.isLocked()) {
                        pageScrollDelegate.setLocked(true);
                        // zoom out
                        RectF scrollRect = new RectF();
                        // pdfDocument is non-null here because the fragment is only created after
                        // the document loaded. The zoom rectangle spans all pages using the first
                        // page's size: two 600x800 pages give right 1200 and bottom 800.
                        scrollRect.right = pdfDocument.getPageSize(0).width * pages.size();
                        scrollRect.bottom = pdfDocument.getPageSize(0).height;
                        pdfFragment.zoomTo(scrollRect, 0, 0L);
                        // scroll
                        scrollRect = new RectF(scrollRect.right * 2, scrollRect.bottom * 2, 0, 0);
                        pdfFragment.scrollTo(scrollRect, 0, 0L, true);
                    }
                } else {
                    if (pageScrollDelegate.isLocked()) {
                        pageScrollDelegate.setLocked(false);
                    }
                }
            }
        }
    };

    public PdfPageView(@NonNull Context context, boolean isSinglePage, int position, FragmentManager fragmentManager, List<PageData> pages, PdfPagerDelegate pdfPagerDelegate, boolean enablePageWidthFitting) {
        super(context, isSinglePage, position);
        this.enablePageWidthFitting = enablePageWidthFitting;
        this.pages = pages;
        this.fragmentManager = fragmentManager;
        this.pdfPagerDelegate = pdfPagerDelegate;
        // A banner ad view present at construction marks this as an ad pager; setAdPager can
        // override it later.
        this.isAdPager = pdfPagerDelegate.getBannerAdView() != null;
        init();
    }

    public boolean isAdPager() {
        Ensighten.evaluateEvent(this, "isAdPager", null);
        return isAdPager;
    }

    public void setAdPager(boolean adPager) {
        Ensighten.evaluateEvent(this, "setAdPager", new Object[]{adPager});
        isAdPager = adPager;
    }

    private void init() {
        Ensighten.evaluateEvent(this, "init", null);
        // The id must be assigned before the listener registration below, because cleanup removes
        // the listener by this id.
        id = atomicLong.incrementAndGet();
        initialOrientation = getContext().getResources().getConfiguration().orientation;
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, new IntentFilter(ACTION));
        pdfPagerDelegate.addPageDataChangeListener(id, new PageDataChangeListener() {
            @Override
            public void onUpdatedPageData(List<PageData> newPageDataList) {
                Ensighten.evaluateEvent(this, "onUpdatedPageData", new Object[]{newPageDataList});
                // Path updates only matter before loading starts; afterwards the open document no
                // longer depends on page data.
                if (!loadDocumentHasBeenCalled) {
                    for (PageData newPageData : newPageDataList) {
                        for (PageData currentPageData : pages) {
                            // Each incoming entry is matched by page index against every current
                            // entry. A path is copied when the current one is null or differs,
                            // ignoring case.
                            if (currentPageData.getPageIndex() == newPageData.getPageIndex() &&
                                    (currentPageData.getPageFilePath() == null
                                            || !currentPageData.getPageFilePath().equalsIgnoreCase(newPageData.getPageFilePath()))) {
                                currentPageData.setPageFilePath(newPageData.getPageFilePath());
                            }
                        }
                    }
                    // Re-evaluates the files after the merge, which may start loading or refresh
                    // the placeholder.
                    setViews();
                }
            }
        });
        setViews();
    }

    private void configurePlaceholder() {
        Ensighten.evaluateEvent(this, "configurePlaceholder", null);
        // Only runs before loading. A finished download with files still missing offers a retry;
        // otherwise a progress bar shows while downloading continues.
        if (!loadDocumentHasBeenCalled) {
            if (pdfPagerDelegate.isEditionDownloadFinished()) {
                removeProgressBar(placeholderView);
                addButton(placeholderView);

            } else {
                removeButton(placeholderView);
                addProgressBar(placeholderView);
            }
        }
    }


    private void setViews() {
        Ensighten.evaluateEvent(this, "setViews", null);
        if (isPageDataListValidPdf()) {
            loadDocument();
        } else {
            setupPlaceHolder();
        }
    }

    private void setupPlaceHolder() {
        Ensighten.evaluateEvent(this, "setupPlaceHolder", null);
        // The placeholder is built once and reused across repeated calls, such as after a failed
        // open.
        if (placeholderView == null) {
            placeholderView = new FrameLayout(getContext());
            placeholderView.setBackgroundColor(Color.WHITE);
            addView(placeholderView);
            placeholderView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Ensighten.evaluateEvent(this, "onLayoutChange", new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
                    int width = Math.abs(left - right);
                    int height = Math.abs(top - bottom);
                    int oldWidth = Math.abs(oldLeft - oldRight);
                    int oldHeight = Math.abs(oldTop - oldBottom);
                    // Re-applies the page proportion only when the placeholder grows and an
                    // original size from onLayout is known.
                    if (originalHeight != -1 && originalWidth != -1 && (height > oldHeight || width > oldWidth)) {
                        layoutViewToPageProportion(placeholderView, originalWidth, originalHeight, isSinglePage());
                    }
                }
            });
        }
        configurePlaceholder();
    }

    private void addButton(ViewGroup placeholder) {
        Ensighten.evaluateEvent(this, "addButton", new Object[]{placeholder});
        // The button is created lazily and kept, so removing and re-adding it reuses the same
        // instance.
        if (button == null) {
            FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            button = new Button(getContext());
            button.setText(getResources().getText(R.string.retry_btn_text));
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.retry_btn_background_color, null));
            button.setAllCaps(false);
            button.setLayoutParams(buttonLayoutParams);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ensighten.evaluateEvent(this, "onClick", new Object[]{v});
                    // Marks the download as in progress and broadcasts a retry request. The
                    // placeholder switches to the progress bar on the next page-data update.
                    pdfPagerDelegate.setDownloadStatus(DownloadStatus.inProgress);
                    Intent broadCastIntent = new Intent(PdfViewBroadcastReceiver.ACTION);
                    broadCastIntent.putExtra(PdfViewBroadcastReceiver.RETRY_DOWNLOAD, true);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadCastIntent);
                }
            });
        }
        if (!isButtonAdded) {
            placeholder.addView(button);
        }
        isButtonAdded = true;
    }

    private void removeButton(ViewGroup placeholder) {
        Ensighten.evaluateEvent(this, "removeButton", new Object[]{placeholder});
        if (button != null) {
            placeholder.removeView(button);
        }
        // Cleared even if no button exists, so a later addButton attaches it.
        isButtonAdded = false;
    }

    private boolean isPageDataListValidPdf() {
        Ensighten.evaluateEvent(this, "isPageDataListValidPdf", null);
        boolean isValidPdf = true;
        for (PageData pageData : pages) {
            // A null path becomes an empty string so the File constructor is not handed null.
            String filePath = "";
            if (pageData.getPageFilePath() != null) {
                filePath = pageData.getPageFilePath();
            }
            File file = new File(filePath);
            boolean exists = file.exists();
            // Stops at the first missing file. An empty page list counts as valid.
            if (!exists) {
                isValidPdf = false;
                break;
            }
        }
        return isValidPdf;
    }

    private void loadDocument() {
        Ensighten.evaluateEvent(this, "loadDocument", null);
        // The flag is set before the asynchronous open starts. Later page-data updates and
        // placeholder changes are therefore ignored while loading is in flight. If the open fails,
        // the flag is cleared and the placeholder comes back.
        loadDocumentHasBeenCalled = true;
        List<DocumentSource> documentSources = new ArrayList<>();
        for (PageData pageData : pages) {
            // One source per page, in list order, so two pages open as a single two-page document.
            documentSources.add(new DocumentSource(Uri.fromFile(new File(pageData.getPageFilePath()))));
        }
        // Opening runs on a single background thread, and both callbacks run on the main thread
        // where views may be touched.
        documentOpeningDisposable = PdfDocumentLoader.openDocumentsAsync(getContext(), documentSources)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PdfDocument>() {
                               @Override
                               public void accept(PdfDocument pdfDocument) throws Exception {
                                   Ensighten.evaluateEvent(this, "accept", new Object[]{pdfDocument});
                                   PdfPageView.this.pdfDocument = pdfDocument;
                                   // Only the first pager position reports its page ratio, taken
                                   // as the first page's width divided by its height.
                                   if (adapterPosition == 0) {
                                       Size size = pdfDocument.getPageSize(0);
                                       setSinglePageRatio(size.width / size.height);
                                   }
                                   // After cleanup, isActive is false, so a late successful open
                                   // creates no fragment.
                                   if (isActive) {
                                       setPdfPage();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   Ensighten.evaluateEvent(this, "accept", new Object[]{throwable});
                                   Log.e(TAG, "loadDocument: ", throwable);
                                   // Clearing the flag lets later page-data updates retry loading,
                                   // and the placeholder is rebuilt or reconfigured.
                                   loadDocumentHasBeenCalled = false;
                                   setupPlaceHolder();
                               }
                           }
                );
    }

    private String getFragmentTag() {
        Ensighten.evaluateEvent(this, "getFragmentTag", null);
        // The tag combines the layout kind and the pager position: a double page at position 3
        // gives "d3". Setup and cleanup find the same fragment through it.
        return (isSinglePage() ? "s" : "d") + String.valueOf(adapterPosition);
    }

    private boolean isSinglePage() {
        Ensighten.evaluateEvent(this, "isSinglePage", null);
        return pages.size() == 1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Ensighten.evaluateEvent(this, "onLayout", new Object[]{changed, l, t, r, b});
        super.onLayout(changed, l, t, r, b);
        Log.d(TAG, "onLayout: called");
        if (changed) {
            // Size is recorded only while the initial orientation holds, so later layouts after a
            // rotation do not overwrite the original dimensions.
            if (!hasOrientationChanged) {
                originalWidth = Math.abs(l - r);
                originalHeight = Math.abs(t - b);
                if (placeholderView != null) {
                    layoutViewToPageProportion(placeholderView, originalWidth, originalHeight, isSinglePage());
                }
            }
        }
    }

    private void removeFragment(PdfFragment pdfFragment) {
        Ensighten.evaluateEvent(this, "removeFragment", new Object[]{pdfFragment});
        if (pdfFragment != null) {
            // A synchronous commit removes the fragment before a new one is added under the same
            // tag. Allowing state loss avoids an exception after state has been saved.
            fragmentManager.beginTransaction().remove(pdfFragment).commitNowAllowingStateLoss();
            this.pdfFragment = null;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Ensighten.evaluateEvent(this, "onConfigurationChanged", new Object[]{newConfig});
        super.onConfigurationChanged(newConfig);

        // Only a change from the construction-time orientation counts. Rotating back does not
        // clear the flag.
        if (newConfig.orientation != initialOrientation) {
            hasOrientationChanged = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Ensighten.evaluateEvent(this, "onAttachedToWindow", null);
        super.onAttachedToWindow();

        // Also checked on attach, since a rotation may have happened while this view was detached.
        if (getContext().getResources().getConfiguration().orientation != initialOrientation) {
            hasOrientationChanged = true;
        }

        if (!hasOrientationChanged) {
            layoutDocumentView();
        }
    }

    private void layoutDocumentView() {
        Ensighten.evaluateEvent(this, "layoutDocumentView", null);
        // Searches only the fragment root's direct children, and handles just the first
        // DocumentView found.
        if (fragmentView != null && fragmentView instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) fragmentView;
            boolean hasPageLayout = false;

            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View view = frameLayout.getChildAt(i);
                DocumentView documentView;
                if (view instanceof DocumentView) {
                    documentView = (DocumentView) view;
                    for (int y = 0; y < documentView.getChildCount(); y++) {
                        View childView = documentView.getChildAt(y);
                        if (childView instanceof PageLayout) {
                            hasPageLayout = true;
                            break;
                        }
                    }

                    // Force a layout pass when the document view has no pages laid out yet
                    if (!hasPageLayout) {
                        documentView.requestLayout();
                    }

                    break;
                }
            }
        }
    }

    public void setPdfPage() {
        Ensighten.evaluateEvent(this, "setPdfPage", null);
        // Called both after a successful open and possibly from outside, so it does nothing until
        // a document is available.
        if (pdfDocument == null) {
            return;
        }
        if (fragmentView != null) {
            removeView(fragmentView);
            fragmentView = null;
        }
        // A fragment may already exist under this tag, for example from an earlier view at the
        // same position. It is removed so the new one can take the tag.
        pdfFragment = (PdfFragment) fragmentManager.findFragmentByTag(getFragmentTag());
        removeFragment(pdfFragment);
        PdfConfiguration pdfConfiguration = new PdfConfiguration.Builder()
                .fitMode(enablePageWidthFitting ? PageFitMode.FIT_TO_WIDTH : PageFitMode.FIT_TO_SCREEN)
                .layoutMode(isSinglePage() ? PageLayoutMode.SINGLE : PageLayoutMode.DOUBLE)
                .showGapBetweenPages(false)
                .build();

        pdfFragment = PdfFragment.newInstance(pdfDocument, pdfConfiguration);


        // The fragment is added without a container. Its view is created directly below and hosted
        // by this layout, not by the fragment manager.
        fragmentManager.beginTransaction().add(pdfFragment, getFragmentTag()).commitNowAllowingStateLoss();


        // Listeners are attached before the view is created, so early scroll and tap events are
        // not missed.
        addDocumentListener(pdfFragment);
        fragmentView = pdfFragment.onCreateView(LayoutInflater.from(getContext()), this, null);
        // Dropping the placeholder reference also stops onLayout and the layout listener from
        // resizing it.
        if (placeholderView != null) {
            removeView(placeholderView);
            placeholderView = null;
        }
        addView(fragmentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addDocumentListener(PdfFragment pdfFragment) {
        Ensighten.evaluateEvent(this, "addDocumentListener", new Object[]{pdfFragment});
        pdfFragment.addDocumentListener(new SimpleDocumentListener() {
            @Override
            public boolean onPageClick(@NonNull PdfDocument document, int pageIndex, @Nullable MotionEvent event, @Nullable PointF pagePosition, @Nullable Annotation clickedAnnotation) {
                Ensighten.evaluateEvent(this, "onPageClick", new Object[]{document, pageIndex, event, pagePosition, clickedAnnotation});
                Size pageSize = document.getPageSize(pageIndex);

                // A tap is broadcast with the tapped point and the page size, both in page
                // coordinates, plus the page index. It is skipped when no page position is
                // available.
                if (pagePosition != null) {
                    Intent intent = PdfViewBroadcastReceiver.createPageTapIntent(pagePosition.x, pagePosition.y, pageSize.width, pageSize.height, pageIndex);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }

                // Returning false leaves the click unconsumed, so the fragment's own handling
                // still runs.
                return false;
            }

            @Override
            public void onDocumentZoomed(@NonNull PdfDocument document, int pageIndex, float scaleFactor) {
                Ensighten.evaluateEvent(this, "onDocumentZoomed", new Object[]{document, pageIndex, scaleFactor});
                super.onDocumentZoomed(document, pageIndex, scaleFactor);
            }

            @Override
            public void onDocumentLoaded(@NonNull PdfDocument document) {
                Ensighten.evaluateEvent(this, "onDocumentLoaded", new Object[]{document});
            }
        });

        pdfFragment.addDocumentScrollListener(new DocumentScrollListener() {
            @Override
            public void onDocumentScrolled(@NonNull PdfFragment pdfFragment, int currX, int currY, int maxX, int maxY, int extendX, int extendY) {
                Ensighten.evaluateEvent(this, "onDocumentScrolled", new Object[]{pdfFragment, currX, currY, maxX, maxY, extendX, extendY});
                // Every scroll update re-evaluates paging permissions from the fragment's current
                // state.
                pageScrollDelegate.onPageScroll(pdfFragment);
            }

            @Override
            public void onScrollStateChanged(@NonNull PdfFragment pdfFragment, @NonNull ScrollState scrollState) {
                Ensighten.evaluateEvent(this, "onScrollStateChanged", new Object[]{pdfFragment, scrollState});
            }
        });
    }

    @Override
    public void cleanup() {
        Ensighten.evaluateEvent(this, "cleanup", null);
        // Undoes every registration made in init, in order. The fragment is removed before
        // fragmentManager is nulled, because removal needs it.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        if (documentOpeningDisposable != null) {
            // Disposing a pending open prevents its callbacks from storing a document or building
            // a fragment.
            documentOpeningDisposable.dispose();
        }
        pdfPagerDelegate.removePageDataChangeListener(id);
        fragmentView = null;
        removeFragment((PdfFragment) fragmentManager.findFragmentByTag(getFragmentTag()));
        // Set so that any setPdfPage trigger still in flight is skipped.
        isActive = false;
        fragmentManager = null;
    }
}
