/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.ui;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.pspdfkit.PSPDFKit;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.listeners.scrolling.DocumentScrollListener;
import com.pspdfkit.utils.Size;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows a document and keeps the listeners it is given. Zoom and scroll are kept as the visible
 * part of the document, in PDF points of the first page, with the pages laid one after another;
 * each change is reported to the scroll listeners.
 */
public class PdfFragment extends Fragment {
    private PdfDocument document;
    private boolean doubleLayout;
    private final List<DocumentListener> documentListeners = new CopyOnWriteArrayList<>();
    private final List<DocumentScrollListener> documentScrollListeners = new CopyOnWriteArrayList<>();
    private final RectF visibleRect = new RectF();

    public static PdfFragment newInstance(PdfDocument document, PdfConfiguration configuration) {
        PSPDFKit.checkInitialized();
        PdfFragment fragment = new PdfFragment();
        fragment.document = document;
        fragment.doubleLayout = configuration.getLayoutMode() == PageLayoutMode.DOUBLE;
        fragment.visibleRect.set(fragment.documentBounds());
        return fragment;
    }

    public void addDocumentListener(DocumentListener listener) {
        documentListeners.add(listener);
    }

    public void addDocumentScrollListener(DocumentScrollListener listener) {
        documentScrollListeners.add(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(new DocumentView(inflater.getContext(), document, doubleLayout, documentListeners),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (DocumentListener listener : documentListeners) {
            listener.onDocumentLoaded(document);
        }
        return root;
    }

    public float getZoomScale(int pageIndex) {
        return documentBounds().width() / visibleRect.width();
    }

    /** The visible part of the document, in PDF points of the given page. */
    public void getVisiblePdfRect(RectF outRect, int pageIndex) {
        PointF origin = pageOrigin(pageIndex);
        outRect.set(visibleRect);
        outRect.offset(-origin.x, -origin.y);
    }

    /** Shows the given part of the page (clipped to the document) across the whole view. */
    public void zoomTo(RectF rect, int pageIndex, long duration) {
        RectF target = toDocument(rect, pageIndex);
        if (!target.intersect(documentBounds())) {
            return;
        }
        // Only the kept rectangle and the reports change: the pages on screen stay as laid out and
        // duration is unused, unlike PSPDFKit, which zooms the shown pages, animated over that
        // many milliseconds.
        visibleRect.set(target);
        for (DocumentListener listener : documentListeners) {
            listener.onDocumentZoomed(document, pageIndex, getZoomScale(pageIndex));
        }
        onScrolled();
    }

    /** Moves the visible part, at the same zoom, to centre on the given part of the page. */
    public void scrollTo(RectF rect, int pageIndex, long duration, boolean scrollWhenVisible) {
        RectF target = toDocument(rect, pageIndex);
        if (!scrollWhenVisible && visibleRect.contains(target)) {
            return;
        }
        RectF bounds = documentBounds();
        float left = Math.max(0, Math.min(target.centerX() - visibleRect.width() / 2, bounds.right - visibleRect.width()));
        float top = Math.max(0, Math.min(target.centerY() - visibleRect.height() / 2, bounds.bottom - visibleRect.height()));
        // As with zoomTo, only the numbers move, and at once, unlike PSPDFKit, which scrolls the
        // shown pages, animated over duration.
        visibleRect.offsetTo(left, top);
        onScrolled();
    }

    private void onScrolled() {
        RectF bounds = documentBounds();
        for (DocumentScrollListener listener : documentScrollListeners) {
            listener.onDocumentScrolled(this, (int) visibleRect.left, (int) visibleRect.top,
                    (int) (bounds.width() - visibleRect.width()), (int) (bounds.height() - visibleRect.height()),
                    (int) visibleRect.width(), (int) visibleRect.height());
        }
    }

    private RectF toDocument(RectF rect, int pageIndex) {
        PointF origin = pageOrigin(pageIndex);
        RectF target = new RectF(rect);
        target.sort();
        target.offset(origin.x, origin.y);
        return target;
    }

    private RectF documentBounds() {
        RectF bounds = new RectF();
        for (int i = 0; i < document.getPageCount(); i++) {
            Size size = document.getPageSize(i);
            PointF origin = pageOrigin(i);
            bounds.union(origin.x, origin.y, origin.x + size.width, origin.y + size.height);
        }
        return bounds;
    }

    /** The top left corner of the page in the document. */
    private PointF pageOrigin(int pageIndex) {
        PointF origin = new PointF();
        for (int i = 0; i < pageIndex; i++) {
            Size size = document.getPageSize(i);
            if (doubleLayout) {
                origin.x += size.width;
            } else {
                origin.y += size.height;
            }
        }
        return origin;
    }
}
