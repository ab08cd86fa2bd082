/*
 * Makes paging depend on the current page. On each move it asks the PdfPageAdapter for that page's
 * PagingScrollData, and it declines to intercept a drag toward a side the page has not released,
 * leaving the touch with the page. Down events, moves the page allows, and everything when no
 * adapter is set go to ViewPager's normal handling.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PagingScrollData;

/**
 * ViewPager that pages only when the current page allows it: a zoomed-in page keeps a swipe for
 * its own scrolling until it is scrolled to the edge in the swipe's direction.
 */
public class PdfViewPager extends ViewPager {
    /**
     * X of the last ACTION_DOWN; every move is measured against it.
     */
    private float downX;

    public PdfViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Ensighten.evaluateEvent(this, "onInterceptTouchEvent", new Object[]{event});
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        // An adapter of any other type fails this cast.
        PdfPageAdapter adapter = (PdfPageAdapter) getAdapter();
        if (adapter != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            PagingScrollData pagingScrollData = adapter.getPagingDataForPosition(getCurrentItem());
            // A finger moving right brings in the previous page.
            float deltaX = event.getX() - downX;
            if ((deltaX > 0 && !pagingScrollData.isAllowPagingToPrevious())
                    || (deltaX < 0 && !pagingScrollData.isAllowPagingToNext())) {
                // For example, with downX 200 and a move to 260, deltaX is 60. If paging to
                // previous is refused, false keeps the gesture with the page. A deltaX of 0 always
                // falls through to super.
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
