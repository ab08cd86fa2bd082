/*
 * One test per job of the app, each starting from AppStartHarness's launched app and calling
 * modules by name as JavaScript would. Data comes from the EPaperServer, whose subscribe calls
 * give a user subscriptions. Downloads are followed through the events the harness records.
 * Merging and the PDF view run both without and with the initialized flag the PDF SDK offers for
 * tests. Listing calls run before downloads, as the store front would make them.
 */
package com.pelbevan;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.pspdfkit.PSPDFKit;

import epaperserver.EPaperServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each thing the app does, run from the app's start and called as JavaScript calls it.
 */
public class JobsFromStartTest extends AppStartHarness {

    /**
     * Builds a string array as React passes one.
     */
    private static ReadableArray array(String... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (String value : values) {
            array.pushString(value);
        }
        return array;
    }

    /**
     * Events are cleared so only this download's are checked. Waiting on either end event stops
     * the wait early on failure, and the final assertion then reports it.
     */
    private void download(String method, Object... args) throws Exception {
        events.clear();
        call("EPPStoreFrontModule", method, args);
        waitFor(() -> sent("downloadFinished") || sent("downloadFailed"));
        assertTrue(sent("downloadStarted"));
        assertTrue(sent("progressUpdated"));
        assertTrue(sent("downloadFinished"));
    }

    @Test
    public void appStartsWithEveryPackage() {
        // The thirteen modules AppStart counts, by name.
        assertEquals(new HashSet<>(Arrays.asList("RNPriroVan", "EpaperConfig", "EPPEnvironmentConfigModule",
                        "EPPStoreFrontModule", "EPPEditionModule", "EPPEditionManagementModule", "EPPMetaModule",
                        "EPPShareModule", "EPPSearchModule", "EPPSubscriptionModule", "EPPUserPreferencesModule",
                        "EPPUserMigrationModule", "EPPEnsightenModule")),
                host.getNativeModules().keySet());
        assertTrue(host.getViewManagers().containsKey("EPPPdfView"));
        assertEquals("com.albedor.fp.ste.epaper", application.getFileProviderAuthority());
        // The background colour, which the splash uses too.
        assertEquals(Color.parseColor("#94D500"), application.getBackgroundColor());
        // The application tracks the launched activity as current.
        assertSame(activity, application.getCurrentActivity());
    }

    @Test
    public void splashShowsOnTheBackgroundColour() {
        // The splash is the content view's first child, and its image is the splash's first child.
        ViewGroup splash = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.parseColor("#94D500"), ((ColorDrawable) splash.getBackground()).getColor());
        ImageView image = (ImageView) splash.getChildAt(0);
        // Robolectric's shadow reports which resource the drawable was built from.
        assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void configConstants() {
        Map<String, Object> constants = this.<ReactContextBaseJavaModule>module("EpaperConfig").getConstants();
        // epAPI points at the server the harness started.
        assertEquals("http://127.0.0.1:8089/", ((ReadableMap) constants.get("config")).getMap("api").getString("epAPI"));
        assertTrue(constants.get("settingsScreenConfig") instanceof ReadableMap);
        // The build reports the TEST environment.
        assertEquals("TEST", this.<ReactContextBaseJavaModule>module("EPPEnvironmentConfigModule")
                .getConstants().get("environment"));
    }

    @Test
    public void editionDefinitionsAndEditions() throws Exception {
        // start(8089) here gives a handle to subscribe reader to definition 101 before asking.
        EPaperServer.start(8089).subscribe("reader", 101);
        ReadableArray subscribed = ((ReadableMap) call("EPPStoreFrontModule", "getSubscribedEditionDefs", "reader", true)
                .getValue()).getArray("editionDefs");
        // With that subscription, 101 is subscribed, 102 heads the rest, and three definitions
        // exist in all.
        assertEquals("101", subscribed.getMap(0).getString("id"));
        ReadableArray notSubscribed = ((ReadableMap) call("EPPStoreFrontModule", "getNotSubscribedEditionDefs", "reader", false)
                .getValue()).getArray("editionDefs");
        assertEquals("102", notSubscribed.getMap(0).getString("id"));
        assertEquals(3, ((ReadableMap) call("EPPStoreFrontModule", "getAllEditionDefs", "reader", false)
                .getValue()).getArray("editionDefs").size());

        // Editions of definition 101: 10110 comes first, and 10109 is fetched singly below.
        ReadableArray editions = ((ReadableMap) call("EPPStoreFrontModule", "getEditions", "reader", "101", true)
                .getValue()).getArray("editions");
        assertEquals("10110", editions.getMap(0).getString("id"));
        ReadableMap edition = (ReadableMap) call("EPPStoreFrontModule", "getEdition", "101", "10109").getValue();
        assertEquals("10109", edition.getMap("edition").getString("id"));
        // An unknown edition id rejects with code 1.
        assertEquals("1", call("EPPStoreFrontModule", "getEdition", "101", "x").getCode());
    }

    @Test
    public void downloadUpdateReadAndDeleteAnEdition() throws Exception {
        // Lists definitions and editions before downloading, as the store front does.
        call("EPPStoreFrontModule", "getAllEditionDefs", "", true);
        call("EPPStoreFrontModule", "getEditions", "", "101", true);
        // A download and then an update of the same edition, each expected to send start, progress
        // and finish events.
        download("downloadEdition", "10110", "101", "", false);
        download("updateEdition", "10110", "101", "");

        ReadableMap boxes = (ReadableMap) call("EPPEditionModule", "getBoxesForEdition", "10110", "101").getValue();
        // The downloaded edition has four pages of boxes and four articles.
        assertEquals(4, boxes.getArray("pages").size());
        ReadableMap articles = (ReadableMap) call("EPPEditionModule", "getArticlesForEdition", "10110", "101").getValue();
        assertEquals(4, articles.getMap("articles").toHashMap().size());
        ReadableArray departments = (ReadableArray) call("EPPEditionModule", "getDepartmentsAndPagesForEdition", "10110", "101").getValue();
        assertTrue(departments.size() > 0);

        ReadableMap meta = (ReadableMap) call("EPPMetaModule", "getEditionMeta", "10110").getValue();
        assertTrue(meta.getMap("meta").getString("json").contains("\"editionId\":10110"));

        ReadableArray downloaded = (ReadableArray) call("EPPEditionManagementModule", "getDownloadedEditions").getValue();
        // Ids come back as numbers, so they are compared as doubles with zero tolerance.
        assertEquals(10110, downloaded.getMap(0).getDouble("id"), 0);
        JavaOnlyArray editionIds = new JavaOnlyArray();
        editionIds.pushDouble(10110);
        // deleteEditions takes numeric ids and resolves with the editions still downloaded.
        ReadableArray left = (ReadableArray) call("EPPEditionManagementModule", "deleteEditions", editionIds).getValue();
        assertEquals(0, left.size());
    }

    @Test
    public void downloadSupplementCancelAndDeleteAllUserData() throws Exception {
        call("EPPStoreFrontModule", "getEditions", "", "103", true);
        // Supplements download from definition 103 and send the same events.
        download("downloadSupplement", "10310", "103", "", false);

        call("EPPStoreFrontModule", "getEditions", "", "101", true);
        events.clear();
        call("EPPStoreFrontModule", "downloadEdition", "10110", "101", "", false);
        // Cancels only once the download has started, so there is something to cancel.
        waitFor(() -> sent("downloadStarted"));
        call("EPPStoreFrontModule", "cancelDownloadForEdition", "10110", "101", "");
        // The cancel event's name carries the definition and edition ids, 101 and 10110 here.
        waitFor(() -> sent("downloadCancelled_101_10110"));
        // A cancelled download never reports finished.
        assertFalse(sent("downloadFinished"));

        assertFalse(call("EPPStoreFrontModule", "deleteAllUserData").isRejected());
        // Deleting all user data also removes the downloaded supplement.
        assertEquals(0, ((ReadableArray) call("EPPEditionManagementModule", "getDownloadedEditions").getValue()).size());
    }

    @Test
    public void searchAndSubscription() throws Exception {
        ReadableArray results = (ReadableArray) call("EPPSearchModule", "search", "festival").getValue();
        assertTrue(results.size() > 0);
        // Each search result's ids feed the next call: its edition for searchInEdition, its id for
        // getSearchResultEntities.
        String editionId = results.getMap(0).getString("editionId");
        ReadableArray inEdition = (ReadableArray) call("EPPSearchModule", "searchInEdition", editionId, "festival").getValue();
        assertEquals(editionId, inEdition.getMap(0).getString("editionId"));
        ReadableArray entities = (ReadableArray) call("EPPSearchModule", "getSearchResultEntities",
                array(inEdition.getMap(0).getString("id"))).getValue();
        assertEquals(1, entities.size());

        EPaperServer.start(8089).subscribe("subscriber", 102);
        // A subscription to 102 counts; a user with none gets false.
        assertEquals(true, call("EPPSubscriptionModule", "checkUserSubscription", "subscriber").getValue());
        assertEquals(false, call("EPPSubscriptionModule", "checkUserSubscription", "nobody").getValue());
    }

    @Test
    public void userPreferencesMigrationAndTracking() throws Exception {
        assertEquals(3, call("EPPUserPreferencesModule", "getNumberOfEditionsToKeep").getValue());
        // Takes no promise, so call returns null; the read after shows the saved 5.
        call("EPPUserPreferencesModule", "saveNumberOfEditionsToKeep", 5);
        assertEquals(5, call("EPPUserPreferencesModule", "getNumberOfEditionsToKeep").getValue());

        // A new install has no legacy session to hand over, and after finishing there is none.
        assertFalse(call("EPPUserMigrationModule", "userMigrationInfo").isRejected());
        assertFalse(call("EPPUserMigrationModule", "finishUserMigration").isRejected());
        // After finishing, the info call's message says no migration is needed.
        assertEquals("App does not need migration", call("EPPUserMigrationModule", "userMigrationInfo").getMessage());

        WritableMap event = Arguments.createMap();
        event.putString("screen", "storefront");
        // trackEvent takes no promise; the module's eventName field then reads x-track.
        call("EPPEnsightenModule", "trackEvent", event);
        assertEquals("x-track", this.<com.pelbevan.core.react_modules.tracking.EnsightenModule>module("EPPEnsightenModule").eventName);
    }

    /**
     * Writes a one-page 200 by 300 PDF with PDFBox into the cache directory and returns its path.
     */
    private String pdf(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name + ".pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(200, 300)));
            document.save(file);
        }
        return file.getPath();
    }

    @Test
    public void mergeDocumentsBehindTheLicenceCheck() throws Exception {
        String first = pdf("first");
        String second = pdf("second");
        // Without the PDF SDK marked initialized, merging rejects with code 7.
        assertEquals("7", call("EPPShareModule", "mergeDocuments", first, second).getCode());
        // Marks the SDK initialized until the resource closes, so later tests see it uninitialized
        // again.
        try (AutoCloseable licensedSdk = PSPDFKit.markInitializedByTest()) {
            ReadableMap merged = (ReadableMap) call("EPPShareModule", "mergeDocuments", first, second).getValue();
            try (PDDocument document = PDDocument.load(new File(merged.getString("mergedDocument")))) {
                // Two one-page inputs merge into two pages.
                assertEquals(2, document.getNumberOfPages());
            }
        }
    }

    private void drawFrames() {
        // Sixty 16 ms steps, about one second in all: each idles the looper by one frame and draws
        // the decor view, so layout and drawing happen.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pdfViewBehindTheLicenceCheck() throws Exception {
        // RxJava single-scheduler work runs on the calling thread, so the view's background work
        // finishes within the looper steps.
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> Schedulers.trampoline());
        // With the choreographer paused and a 16 ms frame delay, frames advance only as drawFrames
        // idles the looper.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ViewManager<View, ?> manager = host.getViewManagers().get("EPPPdfView");
        ThemedReactContext context = new ThemedReactContext(host.getReactApplicationContext(), activity);
        // Creating the view without the SDK initialized throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> manager.createView(context));
        try (AutoCloseable licensedSdk = PSPDFKit.markInitializedByTest()) {
            View view = manager.createView(context);
            // The id becomes the view tag that events carry, checked at the end.
            view.setId(7);
            manager.updateProperty(view, "downloadStatus", "completed");
            manager.updateProperty(view, "enableDoublePageMode", false);
            manager.updateProperty(view, "zoomToPageWidth", true);
            // Three one-page PDFs as the pages to show.
            manager.updateProperty(view, "pageLocations", array(pdf("a"), pdf("b"), pdf("c")));
            activity.setContentView(view);
            // The page index is set after the view is attached; the pager nested two levels down
            // must then show page 2.
            manager.updateProperty(view, "pageIndex", 2);
            drawFrames();
            assertEquals(2, ((ViewPager) ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(0)).getCurrentItem());

            View decorView = activity.getWindow().getDecorView();
            long now = SystemClock.uptimeMillis();
            // A tap at 240, 400: down and up 10 ms apart on the decor view.
            decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 400, 0));
            decorView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 240, 400, 0));
            drawFrames();
            assertTrue(sent("onPageTapped"));
            // The last event came from the view with id 7.
            assertEquals(7, events.get(events.size() - 1)[0]);
        } finally {
            // Reset in finally so the trampoline scheduler doesn't leak into other tests.
            RxJavaPlugins.reset();
        }
    }
}
