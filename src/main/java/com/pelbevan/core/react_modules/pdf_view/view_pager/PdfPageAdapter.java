/*
 * Feeds a ViewPager with PageView items whose layout is decided by PdfPagerDelegate. The item
 * count, single or double page mode, the ad slot and the mapping between adapter positions and
 * page indexes all come from the delegate. This adapter only creates, tracks and destroys the
 * views. Every view made in instantiateItem is kept in pageViews until destroyItem, so
 * getPagingDataForPosition can find it by adapter position. When the mode or the page list
 * changes, getItemPosition tells the ViewPager which live views to rebuild or move.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PageData;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PagingScrollData;
import com.pelbevan.core.react_modules.pdf_view.view_pager.page.PageView;
import com.pelbevan.core.react_modules.pdf_view.view_pager.page.PdfPageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter for PdfPageView
 * <p>
 * This Adapter handles {@link PageView} with a details provided by {@link PdfPagerDelegate}
 */

public class PdfPageAdapter extends PagerAdapter {

    private static final String TAG = "PdfView";
    private Context context;
    /**
     * Live page views only; added in instantiateItem and removed in destroyItem.
     */
    private Set<Object> pageViews = new HashSet<>();
    private FragmentManager fm;
    private PdfPagerDelegate pdfPagerDelegate;

    public PdfPageAdapter(@NonNull Context context, @NonNull FragmentManager fm, @NonNull PdfPagerDelegate pdfPagerDelegate) {
        this.context = context;
        this.fm = fm;
        this.pdfPagerDelegate = pdfPagerDelegate;
    }

    @Override
    public int getCount() {
    	Ensighten.evaluateEvent(this, "getCount", null);

        return pdfPagerDelegate.getAdapterCount();
    }

    /**
     * Switches between single and double page mode and returns the adapter position
     * that matches the old one in the new mode. The old position is returned unchanged
     * when the mode does not change.
     */
    public int updatePageModeAndGetNewAdapterPosition(boolean newPageMode, int oldAdapterPosition, int pageIndex) {
    	Ensighten.evaluateEvent(this, "updatePageModeAndGetNewAdapterPosition", new Object[] { new Boolean(newPageMode), new Integer(oldAdapterPosition), new Integer(pageIndex) });

        if (newPageMode == pdfPagerDelegate.isSinglePageMode()) {
            return oldAdapterPosition;
        }

        // The delegate must hold the new mode before getAdapterPositionForPageIndex runs, since
        // that method maps with the current mode. Example with the ad at page 4: single mode puts
        // it at position 4 and double mode at (4 + 1) / 2 = 2, so leaving single mode from
        // position 4 returns 2.
        pdfPagerDelegate.setSinglePageMode(newPageMode);

        //Stay on the ad view if it was shown, otherwise go to the page's position
        if (pdfPagerDelegate.getAdAdapterPosition(!newPageMode) == oldAdapterPosition) {
            return pdfPagerDelegate.getAdAdapterPosition(newPageMode);
        } else {
            return getAdapterPositionForPageIndex(pageIndex);
        }
    }

    public int getPageIndex(int currentPageIndex, int adapterPosition) {
    	Ensighten.evaluateEvent(this, "getPageIndex", new Object[] { new Integer(currentPageIndex), new Integer(adapterPosition) });

        return pdfPagerDelegate.getPageIndex(currentPageIndex, adapterPosition);
    }

    public int getAdapterPositionForPageIndex(int pageIndex) {
    	Ensighten.evaluateEvent(this, "getAdapterPositionForPageIndex", new Object[] { new Integer(pageIndex) });

        return pdfPagerDelegate.getAdapterPositionForPageIndex(pageIndex);
    }

    @Override
    public int getItemPosition(Object object) {
    	Ensighten.evaluateEvent(this, "getItemPosition", new Object[] { object });

        if (object instanceof PageView) {
            PageView pageView = (PageView) object;

            // POSITION_NONE makes the ViewPager destroy this view and call instantiateItem again;
            // here that happens because the view was laid out for the other page mode.
            if (pdfPagerDelegate.isSinglePageMode() != pageView.isSinglePageMode()) {
                return POSITION_NONE;
            }

            //To handle case where currently ad view was not available, but later and ad was loaded and inserted into list
            //We need to check whether current Pdf page is now an Ad view.
            if (pageView instanceof PdfPageView) {
                PdfPageView pdfPageView = ((PdfPageView) pageView);
                // Handles a banner that appeared after this view was built. The view is marked
                // once, and if it sits at or after the ad slot it moves down by one. Example: with
                // the ad slot at 2, a view at 3 becomes 4, and 4 is returned as its new position.
                // Views before the slot report POSITION_UNCHANGED.
                if (!pdfPageView.isAdPager() && pdfPagerDelegate.getBannerAdView() != null) {
                    int adAdapterPosition = pdfPagerDelegate.getAdAdapterPosition();
                    pdfPageView.setAdPager(true);

                    if (pdfPageView.getAdapterPosition() >= adAdapterPosition) {
                        pdfPageView.setAdapterPosition(pdfPageView.getAdapterPosition() + 1);
                        return pdfPageView.getAdapterPosition();
                    }
                }
            }

            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	Ensighten.evaluateEvent(this, "destroyItem", new Object[] { container, new Integer(position), object });

        Log.d(TAG, "destroyItem: called");

        PageView pageView = (PageView) object;
        pageView.cleanup();
        pageViews.remove(object);
        container.removeView(pageView);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
    	Ensighten.evaluateEvent(this, "instantiateItem", new Object[] { container, new Integer(position) });

        Log.d(TAG, "instantiateItem: called");

        // The delegate returns an empty list for the ad slot.
        List<PageData> pageDataList = pdfPagerDelegate.getPdfPathsForPosition(position);

        PageView pageView = PageView.createPageView(context, fm, position, pageDataList, pdfPagerDelegate);

        container.addView(pageView);

        pageViews.add(pageView);

        return pageView;
    }

    public void setPdfPages(@NonNull List<String> pdfPaths) {
    	Ensighten.evaluateEvent(this, "setPdfPages", new Object[] { pdfPaths });

        pdfPagerDelegate.setPdfPages(pdfPaths);
        // The delegate has already rebuilt its data and told its listeners; this call makes the
        // ViewPager re-read getCount and call getItemPosition for each live view.
        notifyDataSetChanged();
    }

    public PagingScrollData getPagingDataForPosition(int position) {
    	Ensighten.evaluateEvent(this, "getPagingDataForPosition", new Object[] { new Integer(position) });

        // Linear scan of the live views; a position with no live view gets a new default
        // PagingScrollData rather than null.
        for (Object object : pageViews) {
            if (object instanceof PageView) {
                PageView pageView = (PageView) object;
                if (pageView.getAdapterPosition() == position) {
                    return pageView.getPagingScrollData();
                }
            }
        }

        return new PagingScrollData();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    	Ensighten.evaluateEvent(this, "isViewFromObject", new Object[] { view, object });

        // instantiateItem returns the view itself as the key, so an identity comparison is enough.
        return view == object;
    }
}
