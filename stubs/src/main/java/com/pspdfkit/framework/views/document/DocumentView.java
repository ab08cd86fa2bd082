/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.framework.views.document;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.utils.Size;

import java.util.List;

/**
 * Lays the document's pages side by side (double layout) or one below the other, each sized by its
 * share of the document, and reports a tap on a page to the document listeners.
 */
public class DocumentView extends ViewGroup {
    private final PdfDocument document;
    private final boolean doubleLayout;
    private final List<DocumentListener> documentListeners;
    private final int touchSlop;
    private float downX;
    private float downY;

    public DocumentView(Context context, PdfDocument document, boolean doubleLayout, List<DocumentListener> documentListeners) {
        super(context);
        this.document = document;
        this.doubleLayout = doubleLayout;
        this.documentListeners = documentListeners;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; i < document.getPageCount(); i++) {
            addView(new PageLayout(context));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            Size size = document.getPageSize(i);
            total += doubleLayout ? size.width : size.height;
        }
        // Both layouts squeeze all pages into the view by their share of the total width or
        // height, so nothing is left to scroll, unlike PSPDFKit, which sizes pages by its fit mode
        // and scrolls through them.
        float start = 0;
        for (int i = 0; i < getChildCount(); i++) {
            Size size = document.getPageSize(i);
            float end = start + (doubleLayout ? size.width : size.height);
            if (doubleLayout) {
                getChildAt(i).layout((int) (start / total * (r - l)), 0, (int) (end / total * (r - l)), b - t);
            } else {
                getChildAt(i).layout(0, (int) (start / total * (b - t)), r - l, (int) (end / total * (b - t)));
            }
            start = end;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps act here: drags and pinches neither scroll nor zoom, unlike PSPDFKit's view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
            onTap(event);
        }
        return true;
    }

    private void onTap(MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (event.getX() >= page.getLeft() && event.getX() < page.getRight()
                    && event.getY() >= page.getTop() && event.getY() < page.getBottom()) {
                // PDF points, with the origin at the bottom left of the page.
                Size size = document.getPageSize(i);
                PointF pagePosition = new PointF((event.getX() - page.getLeft()) / page.getWidth() * size.width,
                        (page.getBottom() - event.getY()) / page.getHeight() * size.height);
                for (DocumentListener listener : documentListeners) {
                    if (listener.onPageClick(document, i, event, pagePosition, null)) {
                        break;
                    }
                }
                return;
            }
        }
    }
}
