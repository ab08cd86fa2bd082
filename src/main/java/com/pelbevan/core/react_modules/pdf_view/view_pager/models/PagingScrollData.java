/*
 * Per-page pair of paging flags that PdfViewPager reads on every move. setAllowPagingData replaces
 * both flags in one call, so a reader never sees one flag updated and the other stale from an
 * earlier report.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager.models;

import com.ensighten.Ensighten;

/**
 * Whether the pager may move from a page to the previous and to the next one. Both are allowed
 * until the page reports otherwise.
 */
public class PagingScrollData {
    /**
     * Defaults of true make a page that has never reported behave like an ordinary ViewPager page
     * in both directions.
     */
    private boolean allowPagingToPrevious = true;
    private boolean allowPagingToNext = true;

    public void setAllowPagingData(boolean allowPagingToPrevious, boolean allowPagingToNext) {
        Ensighten.evaluateEvent(this, "setAllowPagingData", new Object[]{allowPagingToPrevious, allowPagingToNext});
        this.allowPagingToPrevious = allowPagingToPrevious;
        this.allowPagingToNext = allowPagingToNext;
    }

    public boolean isAllowPagingToPrevious() {
        Ensighten.evaluateEvent(this, "isAllowPagingToPrevious", null);
        return allowPagingToPrevious;
    }

    public boolean isAllowPagingToNext() {
        Ensighten.evaluateEvent(this, "isAllowPagingToNext", null);
        return allowPagingToNext;
    }
}
