/*
 * Passes events to a PdfView through broadcast Intents. createPageTapIntent packs a tap's x, y,
 * width, height and local page index into a Bundle stored under TAP_DATA, on an Intent with the
 * ACTION action. onReceive reads the same keys back and calls PdfView.onTap, or calls
 * retryDownload when the intent has a RETRY_DOWNLOAD extra instead. The tap keys are private, so
 * building and reading a tap intent both stay in this class.
 */
package com.pelbevan.core.react_modules.pdf_view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ensighten.Ensighten;

/**
 * Messaging between PdfView and PdfView react native component
 */
public class PdfViewBroadcastReceiver extends BroadcastReceiver {

    private PdfView pdfView;

    public static final String RETRY_DOWNLOAD = "retry_download";
    /**
     * Action set on every tap intent; the receiver has to be registered with a filter for it to
     * get those intents.
     */
    public static final String ACTION = "3434fe2def345f4335f";

    private static final String TAP_DATA = "tap_data";
    private static final String TAP_X = "x";
    private static final String TAP_Y = "y";
    private static final String TAP_WIDTH = "width";
    private static final String TAP_HEIGHT = "height";
    private static final String TAP_LOCAL_PAGE_INDEX = "double_page_index";

    public PdfViewBroadcastReceiver(@NonNull PdfView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	Ensighten.evaluateEvent(this, "onReceive", new Object[] { context, intent });

        if (pdfView == null) {
            return;
        }

        // A tap extra takes precedence over a retry extra when an intent carries both.
        if (intent.hasExtra(TAP_DATA)) {
            Bundle tapBundle = intent.getBundleExtra(TAP_DATA);
            // Bundle getters return 0 for a missing key, so a partial tap bundle yields zero
            // values rather than failing.
            float x = tapBundle.getFloat(TAP_X);
            float y = tapBundle.getFloat(TAP_Y);
            float width = tapBundle.getFloat(TAP_WIDTH);
            float height = tapBundle.getFloat(TAP_HEIGHT);
            int localPageIndex = tapBundle.getInt(TAP_LOCAL_PAGE_INDEX);
            pdfView.onTap(x, y, width, height, localPageIndex);
        } else if (intent.hasExtra(RETRY_DOWNLOAD)) {
            pdfView.retryDownload();
        }
    }

    @NonNull
    public static Intent createPageTapIntent(float x, float y, float width, float height, int localPageIndex) {
    	Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.pdf_view.PdfViewBroadcastReceiver", "createPageTapIntent", new Object[] { new Float(x), new Float(y), new Float(width), new Float(height), new Integer(localPageIndex) });


        Intent intent = new Intent(ACTION);
        Bundle tapBundle = new Bundle();
        tapBundle.putFloat(TAP_X, x);
        tapBundle.putFloat(TAP_Y, y);
        tapBundle.putFloat(TAP_WIDTH, width);
        tapBundle.putFloat(TAP_HEIGHT, height);
        tapBundle.putInt(TAP_LOCAL_PAGE_INDEX, localPageIndex);
        intent.putExtra(TAP_DATA, tapBundle);

        return intent;
    }
}
