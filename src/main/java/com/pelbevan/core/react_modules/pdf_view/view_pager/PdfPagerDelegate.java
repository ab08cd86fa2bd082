/*
 * Holds the page list and settings behind the PDF pager and converts between page indexes and
 * ViewPager adapter positions. In single page mode each position shows one page; in double mode
 * position 0 shows page 0 alone and position k shows pages 2k - 1 and 2k. Once setAdData sets an
 * ad page index, one extra position is inserted for the ad, at that index in single mode or at
 * (index + 1) / 2 in double mode, and later positions shift by one. Page views register listeners
 * by page id and receive the page list whenever setPdfPages runs or the download status changes.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager;

import android.view.View;

import androidx.annotation.NonNull;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.pdf_view.view_pager.listeners.PageDataChangeListener;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PageData;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to manage all the PdfPageView data and the business decision regarding UI
 * {@link #bannerAdView} is added to {@link #adPageIndex} location without any constrains.
 * <p>
 * When no ad view exists, we model Pdf page data to a single list.
 * When ad exists, we model pdf page data to a single list plus another additional view({@link #bannerAdView})
 */
public class PdfPagerDelegate {

    /**
     * Sentinel for no ad; getAdAdapterPosition also returns it, so callers compare positions
     * against -1.
     */
    private static final int NO_AD_VALUE = -1;
    /**
     * A page index, not an adapter position; it marks where the ad is inserted.
     */
    private int adPageIndex = NO_AD_VALUE;

    private boolean singlePageMode;
    private boolean enablePageWidthFitting;
    private DownloadStatus downloadStatus;
    private List<PageData> pageDataList;
    /**
     * Can be set through setBannerAdView without setting adPageIndex; only adPageIndex affects
     * counts and positions here.
     */
    private View bannerAdView;

    /**
     * Keyed by page id, so registering the same id again replaces the earlier listener.
     */
    private Map<Long, PageDataChangeListener> pageDataChangeListeners = new HashMap<>();

    public PdfPagerDelegate(@NonNull List<String> paths,
                            boolean singlePageMode,
                            @NonNull DownloadStatus downloadStatus,
                            boolean enablePageWidthFitting) {

        this.singlePageMode = singlePageMode;
        this.enablePageWidthFitting = enablePageWidthFitting;
        this.downloadStatus = downloadStatus;

        generatePageData(paths);
    }
    
    public void setAdData(@NonNull View bannerAdView, int pageIndex) {
    	Ensighten.evaluateEvent(this, "setAdData", new Object[] { bannerAdView, new Integer(pageIndex) });

        this.bannerAdView = bannerAdView;
        // No listeners are notified here.
        adPageIndex = pageIndex;
    }

    private void generatePageData(@NonNull List<String> paths) {
    	Ensighten.evaluateEvent(this, "generatePageData", new Object[] { paths });

        List<PageData> pageDataList = new ArrayList<>();
        // Each PageData keeps its position in paths as its page index, and a fresh list replaces
        // the old one.
        for (int i = 0; i < paths.size(); i++) {
            pageDataList.add(new PageData(i, paths.get(i)));
        }
        this.pageDataList = pageDataList;
    }

    public View getBannerAdView() {
    	Ensighten.evaluateEvent(this, "getBannerAdView", null);

        return bannerAdView;
    }

    public void setBannerAdView(@NonNull View bannerAdView) {
    	Ensighten.evaluateEvent(this, "setBannerAdView", new Object[] { bannerAdView });

        this.bannerAdView = bannerAdView;
    }

    public void setSinglePageMode(boolean singlePageMode) {
    	Ensighten.evaluateEvent(this, "setSinglePageMode", new Object[] { new Boolean(singlePageMode) });

        this.singlePageMode = singlePageMode;
    }

    /**
     * Returns the index of the first page shown at an adapter position.
     */
    public int getPageIndex(int currentPageIndex, int adapterPosition) {
    	Ensighten.evaluateEvent(this, "getPageIndex", new Object[] { new Integer(currentPageIndex), new Integer(adapterPosition) });


        int adAdapterPosition = getAdAdapterPosition(singlePageMode);

        // On the ad slot, the caller's current page index is returned unchanged, because the ad
        // has no page.
        if (adAdapterPosition == adapterPosition) {
            return currentPageIndex;
        }

        if (adPageIndex == NO_AD_VALUE) {
            if (singlePageMode || adapterPosition == 0) {
                return adapterPosition;
            } else {
                // Double mode without an ad: position 3 shows pages 5 and 6, and 3 * 2 - 1 = 5.
                return adapterPosition * 2 - 1;
            }

        } else {
            // With the ad at position 0, page 0 stands alone at position 1.
            if (singlePageMode || adapterPosition == 0 || adapterPosition == 1 && adAdapterPosition == 0) {

                // In single mode or at page 0's position, pages past the ad slot step back by one.
                if (adapterPosition > adAdapterPosition) {
                    // Example with the ad at page 3 in single mode: position 4 lies past the slot
                    // and shows page 3.
                    return adapterPosition - 1;
                } else {
                    return adapterPosition;
                }
            } else {

                if (adapterPosition > adAdapterPosition) {
                    // Double mode past the ad: with the ad at page 3 the slot is (3 + 1) / 2 = 2,
                    // so position 3 gives (3 - 1) * 2 - 1 = 3, showing pages 3 and 4.
                    return (adapterPosition - 1) * 2 - 1;
                } else {
                    return adapterPosition * 2 - 1;
                }
            }
        }
    }


    public void setPdfPages(@NonNull List<String> pdfPaths) {
    	Ensighten.evaluateEvent(this, "setPdfPages", new Object[] { pdfPaths });

        generatePageData(pdfPaths);
        // Listeners receive the newly built list.
        notifyPageDataChangeListeners();
    }

    /**
     * Inverse of getPageIndex for the current mode; in double mode both pages of a pair map to the
     * same position.
     */
    public int getAdapterPositionForPageIndex(int pageIndex) {
    	Ensighten.evaluateEvent(this, "getAdapterPositionForPageIndex", new Object[] { new Integer(pageIndex) });

        int adAdapterPosition = getAdAdapterPosition();

        if (adAdapterPosition == NO_AD_VALUE) {
            if (singlePageMode) {
                return pageIndex;
            } else {
                // Page 0 gives 0, pages 1 and 2 give 1, and pages 3 and 4 give 2.
                return (pageIndex + 1) / 2;
            }
        } else {
            if (singlePageMode) {
                // In single mode the ad slot equals adPageIndex, so the ad's page and every later
                // page move down one position.
                if (pageIndex >= adAdapterPosition) {
                    return pageIndex + 1;
                } else {
                    return pageIndex;
                }
            } else {
                int adapterPosition = (pageIndex + 1) / 2;
                // Example with the ad at page 3 (slot 2): page 2 gives (2 + 1) / 2 = 1 and stays;
                // page 3 gives 2, which is not before the slot, so it becomes 3.
                if (adAdapterPosition > adapterPosition) {
                    return adapterPosition;
                } else {
                    return adapterPosition + 1;
                }
            }
        }
    }

    public int getAdapterCount() {
    	Ensighten.evaluateEvent(this, "getAdapterCount", null);

        int size = pageDataList.size();

        if (!singlePageMode) {
            // Page 0 plus pairs, with a last odd page taking its own position: 5 pages give (5 +
            // 2) / 2 = 3 positions, and 4 pages also give 3.
            size = (size + 2) / 2;
        }

        // One more position when an ad page index is set.
        return size  + getAdditionalPageCount();
    }

    public int getAdAdapterPosition(boolean singlePageMode) {
    	Ensighten.evaluateEvent(this, "getAdAdapterPosition", new Object[] { new Boolean(singlePageMode) });

        if (adPageIndex == NO_AD_VALUE) {
            return NO_AD_VALUE;
        }

        // Double mode gives the ad the position of the pair that contains adPageIndex: index 0
        // gives 0, and index 3 or 4 gives 2.
        return singlePageMode ? adPageIndex : (adPageIndex + 1) / 2;
    }

    public int getAdAdapterPosition() {
    	Ensighten.evaluateEvent(this, "getAdAdapterPosition", null);

        return getAdAdapterPosition(singlePageMode);
    }

    private int getAdditionalPageCount() {
    	Ensighten.evaluateEvent(this, "getAdditionalPageCount", null);

        return adPageIndex == NO_AD_VALUE ? 0 : 1;
    }

    public boolean isSinglePageMode() {
    	Ensighten.evaluateEvent(this, "isSinglePageMode", null);

        return singlePageMode;
    }

    public List<PageData> getPdfPathsForPosition(int position) {
    	Ensighten.evaluateEvent(this, "getPdfPathsForPosition", new Object[] { new Integer(position) });


        List<PageData> targetList = new ArrayList<>();

        int adAdapterPosition = getAdAdapterPosition();
        if (adAdapterPosition == NO_AD_VALUE) {
            //There are no current ad views

            if (position == 0) {
                // Position 0 holds page 0 alone; pageDataList must not be empty here, since get(0)
                // throws on an empty list.
                targetList.add(pageDataList.get(0));
            } else if (singlePageMode) {
                targetList.add(pageDataList.get(position));
            } else {
                // Position k shows pages 2k - 1 and 2k, so position 2 shows pages 3 and 4.
                int startingIndex = position * 2 - 1;
                int nextIndex = startingIndex + 1;
                targetList.add(pageDataList.get(startingIndex));

                if (nextIndex < pageDataList.size()) {
                    //Make sure the index exists, the last double page may hold only one page due to (size + 2) / 2 conversion
                    targetList.add(pageDataList.get(nextIndex));
                }
            }

        } else if (adAdapterPosition == position) {
            //Current Ad View position
        } else {
            // With the ad at position 0, page 0 stands alone at position 1.
            if (position == 0 || position == 1 && adAdapterPosition == 0) {
                targetList.add(pageDataList.get(0));
            } else if (singlePageMode) {

                if (position < adAdapterPosition) {
                    targetList.add(pageDataList.get(position));
                } else {
                    // Past the ad, the position steps back one to reach the page index.
                    targetList.add(pageDataList.get(position - 1));
                }
            } else {

                if (position < adAdapterPosition) {
                    int startingIndex = position * 2 - 1;
                    int nextIndex = startingIndex + 1;
                    targetList.add(pageDataList.get(startingIndex));

                    if (nextIndex < pageDataList.size()) {
                        //Make sure the index exists, the last double page may hold only one page due to (size + 2) / 2 conversion
                        targetList.add(pageDataList.get(nextIndex));
                    }
                } else {
                    // Same pairing as without an ad once the ad slot is removed: with the ad at
                    // slot 2, position 3 starts at (3 - 1) * 2 - 1 = 3.
                    int startingIndex = (position - 1) * 2 - 1;
                    int nextIndex = startingIndex + 1;
                    targetList.add(pageDataList.get(startingIndex));
                    if (nextIndex < pageDataList.size()) {
                        //Make sure the index exists, the last double page may hold only one page due to (size + 2) / 2 conversion
                        targetList.add(pageDataList.get(nextIndex));
                    }
                }
            }
        }

        // Empty when the position is the ad slot.
        return targetList;
    }

    private void notifyPageDataChangeListeners() {
    	Ensighten.evaluateEvent(this, "notifyPageDataChangeListeners", null);

        for (PageDataChangeListener l : pageDataChangeListeners.values()) {
            // Each listener gets the delegate's own list object, not a copy.
            l.onUpdatedPageData(pageDataList);
        }
    }

    public void addPageDataChangeListener(long pageId, @NonNull PageDataChangeListener listener) {
    	Ensighten.evaluateEvent(this, "addPageDataChangeListener", new Object[] { new Long(pageId), listener });

        pageDataChangeListeners.put(pageId, listener);
    }

    public void removePageDataChangeListener(long pageId) {
    	Ensighten.evaluateEvent(this, "removePageDataChangeListener", new Object[] { new Long(pageId) });

        pageDataChangeListeners.remove(pageId);
    }

    public boolean isEditionDownloadFinished() {
    	Ensighten.evaluateEvent(this, "isEditionDownloadFinished", null);

        // Any status other than inProgress, including null, counts as finished.
        return downloadStatus != DownloadStatus.inProgress;
    }

    public void setDownloadStatus(@NonNull DownloadStatus downloadStatus) {
    	Ensighten.evaluateEvent(this, "setDownloadStatus", new Object[] { downloadStatus });

        // Listeners are notified only when the status actually changes.
        if (this.downloadStatus != downloadStatus) {
            this.downloadStatus = downloadStatus;
            notifyPageDataChangeListeners();
        }
    }

    public boolean isEnablePageWidthFitting() {
    	Ensighten.evaluateEvent(this, "isEnablePageWidthFitting", null);

        return enablePageWidthFitting;
    }
}
