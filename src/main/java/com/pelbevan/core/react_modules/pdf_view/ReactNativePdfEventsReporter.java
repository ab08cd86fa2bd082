/*
 * Converts view callbacks into bridge maps and delivers them through RCTEventEmitter.receiveEvent
 * to the JavaScript component whose React tag is viewId. Each method builds a fresh map and sends
 * it at once. No state is kept, so one instance can serve every view as long as callers pass the
 * right tag and context.
 */
package com.pelbevan.core.react_modules.pdf_view;

import com.ensighten.Ensighten;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sends the view's events to JavaScript. The names must match the keys exported by
 * PdfViewManager.getExportedCustomBubblingEventTypeConstants.
 */
public class ReactNativePdfEventsReporter {

    public void onPageIndexChanged(int viewId, int pageIndex, ReactContext reactContext) {
        Ensighten.evaluateEvent(this, "onPageIndexChanged", new Object[]{viewId, pageIndex, reactContext});
        WritableMap event = Arguments.createMap();
        // pageIndex is sent as given; whether it counts from zero is up to the caller.
        event.putInt("pageIndex", pageIndex);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(viewId, "onPageSwitched", event);
    }

    /**
     * x and y are PDF coordinates on the tapped page; width and height are that page's size.
     */
    public void onTap(int viewId, float x, float y, float width, float height, int pageIndex, ReactContext reactContext) {
        Ensighten.evaluateEvent(this, "onTap", new Object[]{viewId, x, y, width, height, pageIndex, reactContext});
        WritableMap event = Arguments.createMap();
        // The floats widen to double for the bridge. For a tap at (300.5, 420) on a 612 by 792
        // page, the event carries x 300.5, y 420.0, width 612.0 and height 792.0.
        event.putDouble("x", x);
        event.putDouble("y", y);
        event.putDouble("width", width);
        event.putDouble("height", height);
        event.putInt("pageIndex", pageIndex);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(viewId, "onPageTapped", event);
    }

    public void retryDownload(int viewId, ReactContext reactContext) {
        Ensighten.evaluateEvent(this, "retryDownload", new Object[]{viewId, reactContext});
        // The map is empty because this event carries no data; the tag alone tells JavaScript
        // which view it came from.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(viewId, "onRetryDownload", Arguments.createMap());
    }
}
