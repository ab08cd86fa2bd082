/*
 * Turns a PdfFragment's current view of page index 0 into the two paging flags and pushes them to
 * the listener on every onPageScroll. The locked flag is only stored and returned here;
 * onPageScroll does not read it, so any effect of the lock depends on whoever calls isLocked.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager.page;

import android.graphics.RectF;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.pdf_view.view_pager.listeners.PagingStatusChangeListener;
import com.pspdfkit.ui.PdfFragment;

/**
 * Reads a page's zoom and scroll after each scroll event: a zoomed-in page lets the pager move
 * only past the edge it is scrolled to. The lock is set while a page that is not the current one
 * is zoomed back out.
 */
public class PageScrollDelegate {
    private PagingStatusChangeListener pagingStatusChangeListener;
    private boolean locked = false;

    public PageScrollDelegate(PagingStatusChangeListener pagingStatusChangeListener) {
        this.pagingStatusChangeListener = pagingStatusChangeListener;
    }

    public boolean isLocked() {
        Ensighten.evaluateEvent(this, "isLocked", null);
        return locked;
    }

    public void setLocked(boolean locked) {
        Ensighten.evaluateEvent(this, "setLocked", new Object[]{locked});
        this.locked = locked;
    }

    public void onPageScroll(PdfFragment pdfFragment) {
        Ensighten.evaluateEvent(this, "onPageScroll", new Object[]{pdfFragment});
        RectF visibleRect = new RectF();
        // Fills visibleRect with the visible PDF area of page index 0 only.
        pdfFragment.getVisiblePdfRect(visibleRect, 0);
        // For example, a visible width of 200 at zoom scale 3 gives 600.
        float documentWidth = visibleRect.width() * pdfFragment.getZoomScale(0);
        // Edges are compared with one PDF point to spare for rounding.
        pagingStatusChangeListener.onPagingStatusChange(visibleRect.left < 1, visibleRect.right > documentWidth - 1);
    }
}
