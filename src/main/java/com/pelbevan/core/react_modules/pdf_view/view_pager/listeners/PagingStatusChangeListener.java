/*
 * Callback that receives the two paging flags; PageScrollDelegate calls it after every page
 * scroll.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager.listeners;

/**
 * Told whether the pager may move to the previous and to the next page.
 */
public interface PagingStatusChangeListener {
    void onPagingStatusChange(boolean allowPagingToPrevious, boolean allowPagingToNext);
}
