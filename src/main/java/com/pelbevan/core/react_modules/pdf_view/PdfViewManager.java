/*
 * Exposes PdfView to React Native as the native component named EPPPdfView. The constructor first
 * has the core Dagger component fill the injected fields and only then reads the PSPDFKit license
 * key from the config, so init depends on that order. React Native calls createViewInstance for
 * each new view, which initializes PSPDFKit on the first call and builds a PdfView. Each
 * @ReactProp setter forwards a JS prop to that view, converting arrays and status strings first.
 * Dropping a view calls reset on it, and three bubbling events are declared for the view to send
 * back to JS.
 */
package com.pelbevan.core.react_modules.pdf_view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.pspdfkit.PSPDFKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * React Native Module to display PDF files on Android
 */

public class PdfViewManager extends SimpleViewManager {
    private static final String TAG = "PdfViewManager";
    /**
     * Empty until init copies the key from the config; it is later passed to PSPDFKit.initialize.
     */
    private String licenseKey = "";

    @Inject
    public ApplicationConfig applicationConfig;
    @Inject
    public Context context;

    @Override
    @NonNull
    protected View createViewInstance(@NonNull ThemedReactContext reactContext) {
    	Ensighten.evaluateEvent(this, "createViewInstance", new Object[] { reactContext });

        return createPdfView(reactContext);
    }

    @Override
    public void onDropViewInstance(View view) {
    	Ensighten.evaluateEvent(this, "onDropViewInstance", new Object[] { view });

        // The cast makes Java pick the PdfView overload below instead of calling this method
        // again.
        onDropViewInstance((PdfView) view);
    }

    /**
     * Held per manager instance and set by initializePdfKit.
     */
    private boolean isInitialized = false;

    public PdfViewManager() {
        //Initialize dagger Component
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
        // init reads applicationConfig, so it has to run after the injection above.
        init();
    }

    private void init() {
    	Ensighten.evaluateEvent(this, "init", null);


        licenseKey = applicationConfig.getPsPdfKitLicenseKey();
    }

    @NonNull
    protected PdfView createPdfView(@NonNull ThemedReactContext reactContext) {
        // PSPDFKit is set up lazily, when the first view is created, with the injected Context and
        // the key read in init.
        initializePdfKit();

        return new PdfView(reactContext, applicationConfig);
    }

    @ReactProp(name = "pageIndex")
    public void setPageIndex(PdfView pdfView, int pageIndex) {
    	Ensighten.evaluateEvent(this, "setPageIndex", new Object[] { pdfView, new Integer(pageIndex) });


        pdfView.setPageIndex(pageIndex);
    }

    @ReactProp(name = "pageLocations")
    public void setPageLocations(PdfView pdfView, ReadableArray pages) {
    	Ensighten.evaluateEvent(this, "setPageLocations", new Object[] { pdfView, pages });


        List<String> paths = new ArrayList<>();

        // Copies the JS array in order, so list index i is the path for page i.
        for (Integer i = 0; i < pages.size(); i++) {
            paths.add(pages.getString(i));
        }

        pdfView.setPageLocations(paths);
    }

    @ReactProp(name = "enableDoublePageMode")
    public void setDoublePageMode(PdfView pdfView, Boolean enableDoublePageMode) {
    	Ensighten.evaluateEvent(this, "setDoublePageMode", new Object[] { pdfView, enableDoublePageMode });


        pdfView.setAutoDoublePageMode(enableDoublePageMode);
    }

    @ReactProp(name = "zoomToPageWidth")
    public void setPageWidthFitting(PdfView pdfView, Boolean zoomToPageWidth) {
    	Ensighten.evaluateEvent(this, "setPageWidthFitting", new Object[] { pdfView, zoomToPageWidth });


        pdfView.setPageWidthFitting(zoomToPageWidth);
    }

    @ReactProp(name = "downloadStatus")
    public void setDownloadStatus(PdfView pdfView, String downloadStatus) {
    	Ensighten.evaluateEvent(this, "setDownloadStatus", new Object[] { pdfView, downloadStatus });


        Log.d(TAG, "setDownloadStatus: " + downloadStatus);
        // getDownloadStatus yields null for a string it does not match; the view then keeps its
        // previous status and only a warning is logged.
        DownloadStatus status = DownloadStatus.getDownloadStatus(downloadStatus);
        if (status == null) {
            Log.w(TAG, "setDownloadStatus: invalid download status");
        } else {
            pdfView.setDownloadStatus(status);
        }
    }

    @Override
    @Nullable
    public Map getExportedCustomBubblingEventTypeConstants() {
    	Ensighten.evaluateEvent(this, "getExportedCustomBubblingEventTypeConstants", null);


        // Each entry maps the event name the view sends to its bubbling registration name in JS,
        // which is the same string for all three.
        return MapBuilder.builder()
                .put("onPageTapped",
                        MapBuilder.of("phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onPageTapped")))
                .put("onPageSwitched",
                        MapBuilder.of("phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onPageSwitched")))
                .put("onRetryDownload",
                        MapBuilder.of("phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onRetryDownload"))).build();
    }

    public void onDropViewInstance(PdfView pdfView) {
    	Ensighten.evaluateEvent(this, "onDropViewInstance", new Object[] { pdfView });


        // Base cleanup runs first, then the view's own reset.
        super.onDropViewInstance(pdfView);
        pdfView.reset();
    }

    private void initializePdfKit() {
    	Ensighten.evaluateEvent(this, "initializePdfKit", null);


        //We need to initialize PdfKit only once
        if (!isInitialized) {
            // The flag is set before the call, so if initialize throws, this manager does not
            // attempt it again.
            isInitialized = true;

            PSPDFKit.initialize(context, licenseKey);
        }
    }

    @Override
    public String getName() {
    	Ensighten.evaluateEvent(this, "getName", null);


        // Name JS uses to refer to this component.
        return "EPPPdfView";
    }
}
