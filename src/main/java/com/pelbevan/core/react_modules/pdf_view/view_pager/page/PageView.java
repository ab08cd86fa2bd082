/*
 * Base FrameLayout for pages in a PDF pager. The static factory picks the page type: an empty
 * page-data list gives an ad page, and anything else gives a PDF page built from a copied list.
 * layoutViewToPageProportion fits a child into the largest centred box that matches one shared
 * width-to-height ratio. That ratio is static, so setSinglePageRatio changes it for every page.
 * Subclasses must implement cleanup, and can show a lazily created progress bar.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.ensighten.Ensighten;
import com.pelbevan.core.R;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfPagerDelegate;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PageData;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PagingScrollData;

import java.util.ArrayList;
import java.util.List;

public abstract class PageView extends FrameLayout {

    private ProgressBar progressBar;
    /**
     * Tracks whether progressBar is attached, so repeated addProgressBar calls don't add it twice.
     */
    private boolean isProgressBarAdded = false;
    /**
     * Width divided by height of one page; it is static and shared by all PageView instances.
     */
    private static double singlePageRatio = 0.68;

    protected int adapterPosition;
    protected boolean singlePageMode;
    protected PagingScrollData pagingScrollData = new PagingScrollData();

    /**
     * The XML constructors leave adapterPosition at 0 and singlePageMode false.
     */
    public PageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PageView(@NonNull Context context, boolean singlePageMode, int position) {
        super(context);
        this.adapterPosition = position;
        this.singlePageMode = singlePageMode;
        init();
    }

    public int getAdapterPosition() {
        Ensighten.evaluateEvent(this, "getAdapterPosition", null);
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        Ensighten.evaluateEvent(this, "setAdapterPosition", new Object[]{adapterPosition});
        this.adapterPosition = adapterPosition;
    }

    private void init() {
        Ensighten.evaluateEvent(this, "init", null);
        setBackgroundColor(getResources().getColor(R.color.pspdf__color_gray_light));
    }

    public abstract void cleanup();

    public PagingScrollData getPagingScrollData() {
        Ensighten.evaluateEvent(this, "getPagingScrollData", null);
        return pagingScrollData;
    }

    /**
     * The bar is created once and reused. It is only added while the flag is false, because adding
     * a view that already has a parent would throw. The same rootView should later be passed to
     * removeProgressBar.
     */
    void addProgressBar(ViewGroup rootView) {
        Ensighten.evaluateEvent(this, "addProgressBar", new Object[]{rootView});

        // add progressbar with parameters for center positioning
        if (progressBar == null) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );
            progressBar = new ProgressBar(getContext());
            progressBar.setLayoutParams(params);
        }

        if (!isProgressBarAdded) {
            rootView.addView(progressBar);
        }

        isProgressBarAdded = true;
    }

    void removeProgressBar(ViewGroup rootView) {
        Ensighten.evaluateEvent(this, "removeProgressBar", new Object[]{rootView});
        if (progressBar != null) {
            rootView.removeView(progressBar);
        }
        // The flag is cleared even when no bar was ever created, so the next add will attach it.
        isProgressBarAdded = false;
    }

    public static PageView createPageView(Context context,
                                          FragmentManager fragmentManager,
                                          int position,
                                          List<PageData> pageData,
                                          PdfPagerDelegate pdfPagerDelegate) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.pdf_view.view_pager.page.PageView",
                "createPageView", new Object[]{context, fragmentManager, position, pageData, pdfPagerDelegate});

        boolean singlePageMode = pdfPagerDelegate.isSinglePageMode();
        boolean enablePageFitting = pdfPagerDelegate.isEnablePageWidthFitting();
        // An empty page list means an ad page. The banner from the delegate may be null;
        // AdPageView then logs a warning.
        if (pageData.size() == 0) {
            return new AdPageView(context, singlePageMode, position, pdfPagerDelegate.getBannerAdView());
        } else {
            // The page gets a fresh list of new PageData objects, so later changes to the caller's
            // list or its entries don't reach it.
            return new PdfPageView(context, singlePageMode, position, fragmentManager, getPageDataCopy(pageData), pdfPagerDelegate, enablePageFitting);
        }
    }

    public boolean isSinglePageMode() {
        Ensighten.evaluateEvent(this, "isSinglePageMode", null);
        return singlePageMode;
    }

    protected void setSinglePageRatio(double ratio) {
        Ensighten.evaluateEvent(this, "setSinglePageRatio", new Object[]{ratio});
        // Writes the static field, so every page uses the new ratio from its next layout on.
        PageView.singlePageRatio = ratio;
    }

    private static List<PageData> getPageDataCopy(List<PageData> data) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.pdf_view.view_pager.page.PageView",
                "getPageDataCopy", new Object[]{data});
        List<PageData> copy = new ArrayList<>();
        for (PageData page : data) {
            // Only the index and file path are copied into each new PageData.
            copy.add(new PageData(page.getPageIndex(), page.getPageFilePath()));
        }
        return copy;
    }

    protected void layoutViewToPageProportion(View view, int width, int height, boolean singlePage) {
        Ensighten.evaluateEvent(this, "layoutViewToPageProportion", new Object[]{view, width, height, singlePage});
        // a double page spread is twice as wide as a single page
        double srcRatio = (double) width / (double) height;
        double pdfRatio;
        if (singlePage) {
            pdfRatio = singlePageRatio;
        } else {
            // A spread of two pages is twice as wide for the same height.
            pdfRatio = singlePageRatio * 2;
        }

        int left = 0;
        int top = 0;
        int right = width;
        int bottom = height;

        // A wider area gets side margins. For example, 1000x1000 in single mode gives 1.0 > 0.68,
        // a content width of 680 and a margin of 160, so the box runs from x 160 to 840.
        if (srcRatio > pdfRatio) {
            int horizontalMargin = (width - ((int) (pdfRatio * height))) / 2;
            left += horizontalMargin;
            right -= horizontalMargin;
        } else if (srcRatio < pdfRatio) {
            // A taller area gets top and bottom margins. For example, 680x1200 gives 0.567 < 0.68,
            // a content height of 1000 and a margin of 100, so the box runs from y 100 to 1100.
            int verticalMargin = (height - ((int) (width / pdfRatio))) / 2;
            top += verticalMargin;
            bottom -= verticalMargin;
        }

        // Sizes come from the final bounds. The margins use floor division, so the box can be one
        // pixel larger than the exact target.
        width = Math.abs(left - right);
        height = Math.abs(bottom - top);

        // The child is measured EXACTLY to the box before layout, so it and its children fill the
        // box. The bounds are relative to this view.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(left, top, right, bottom);
    }
}
