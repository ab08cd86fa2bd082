/*
 * Drives PdfView through the manager from PdfViewPackage under Robolectric. PDFBox writes real
 * one-page PDFs into a temporary folder, download status and page locations are set as React props
 * through updateProperty, and the resulting pager, page fragments and retry button are inspected
 * directly. Events sent to JavaScript are recorded in order by a listener on the
 * ReactApplicationContext. Since PdfView relies on frames and on results posted to the main
 * looper, every change must be followed by idle, which moves the clock and draws the window frame
 * by frame; touch runs the same loop after each gesture.
 */
package com.pelbevan.core.react_modules.pdf_view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.react_modules.IApplicationProvider;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfPagerDelegate;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.pspdfkit.PSPDFKit;
import com.pspdfkit.ui.PdfFragment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class PdfViewTest {
    /**
     * Id given to every PdfView in these tests; the event listener asserts that each event carries
     * it.
     */
    private static final int VIEW_TAG = 41;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> eventNames = new ArrayList<>();
    private final List<ReadableMap> eventData = new ArrayList<>();
    private FragmentActivity activity;
    private ReactApplicationContext reactContext;
    private ViewManager manager;
    /**
     * Handle returned when the SDK is marked initialized; closed in tearDown, and left null in
     * tests that never show a view.
     */
    private AutoCloseable licensedSdk;

    @Before
    public void setUp() {
        // Documents open on the calling thread, and the result arrives through the main looper.
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> Schedulers.trampoline());
        // PdfView asks for every frame, so frames must come with the clock, not at once.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // setup takes the activity through create, start and resume, so PdfView has a live
        // FragmentActivity to host its page fragments.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reactContext = new ReactApplicationContext(app);
        reactContext.setCurrentActivity(activity);
        reactContext.addJSEventListener((viewTag, eventName, data) -> {
            assertEquals(VIEW_TAG, (int) viewTag);
            eventNames.add(eventName);
            eventData.add((ReadableMap) data);
        });
        CoreBootstraper.getInstance().init(new IApplicationProvider() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public Activity getCurrentActivity() {
                return activity;
            }
        }, CoreModule.provideCoreConfig(app));
        // The first manager from the package is the one under test; it is held as a plain
        // ViewManager and cast back when its applicationConfig is needed.
        manager = new PdfViewPackage().createViewManagers(reactContext).get(0);
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the trampoline scheduler hook so it does not carry over into other tests.
        RxJavaPlugins.reset();
        if (licensedSdk != null) {
            licensedSdk.close();
        }
    }

    @Test
    public void noViewIsMadeWithTheConfiguredLicenceKey() {
        // Without markInitializedByTest the SDK is not licensed here, and createView fails with
        // IllegalStateException instead of returning a view.
        assertEquals("EPPPdfView", manager.getName());
        assertThrows(IllegalStateException.class, () -> manager.createView(new ThemedReactContext(reactContext, activity)));
    }

    @Test
    public void pageIndexMovesThePagerAndSwipesAndTapsAreReported() throws Exception {
        // Four one-page PDFs of 200 by 300 points are shown with the download completed.
        PdfView pdfView = showPdfView("completed", page("0"), page("1"), page("2"), page("3"));
        // The pager is the first child of the view's first child.
        ViewPager pager = (ViewPager) ((ViewGroup) pdfView.getChildAt(0)).getChildAt(0);

        // JavaScript set the index itself, so it is not told back.
        manager.updateProperty(pdfView, "pageIndex", 1);
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(), eventNames);

        int[] location = new int[2];
        pdfView.getLocationInWindow(location);
        // x and y are the view's centre in window coordinates, the coordinates the decor view
        // receives.
        float x = location[0] + pdfView.getWidth() / 2f;
        float y = location[1] + pdfView.getHeight() / 2f;
        // Moving from 100 right of centre to 100 left of it drags the page leftward, so the pager
        // advances from 1 to 2 and onPageSwitched reports the new index.
        touch(x + 100, x - 100, y);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList("onPageSwitched"), eventNames);
        assertEquals(2, eventData.get(0).getInt("pageIndex"));

        // A touch that goes down and up at the same point counts as a tap.
        touch(x, x, y);
        assertEquals(Arrays.asList("onPageSwitched", "onPageTapped"), eventNames);
        ReadableMap tap = eventData.get(1);
        assertEquals(2, tap.getInt("pageIndex"));
        // Width and height are the page size in PDF points set by the page helper, and x and y
        // match its centre at 100 and 150 within 2, so the tap is reported in page coordinates,
        // not screen pixels.
        assertEquals(200, tap.getDouble("width"), 0);
        assertEquals(300, tap.getDouble("height"), 0);
        assertEquals(100, tap.getDouble("x"), 2);
        assertEquals(150, tap.getDouble("y"), 2);

        // Zoomed in at its left edge, the page lets the pager go back but not on.
        ((PdfFragment) activity.getSupportFragmentManager().findFragmentByTag("s2")).zoomTo(new RectF(0, 0, 100, 150), 0, 0);
        touch(x + 100, x - 100, y);
        // The leftward swipe is taken by the zoomed page, so the pager stays; the rightward one
        // goes back to 1 and is reported as one more onPageSwitched.
        assertEquals(2, pager.getCurrentItem());
        touch(x - 100, x + 100, y);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("onPageSwitched", "onPageTapped", "onPageSwitched"), eventNames);

        // Dropping the view must remove every page fragment it added to the activity.
        manager.onDropViewInstance(pdfView);
        assertEquals(Arrays.asList(), activity.getSupportFragmentManager().getFragments());
    }

    @Test
    public void missingPageShowsRetryUnlessDownloadingAndRetryIsReported() throws Exception {
        // The page path names a file that does not exist while the download is in progress, so a
        // spinner shows instead of the retry button.
        PdfView pdfView = showPdfView("in-progress", new File(folder.getRoot(), "missing.pdf").getPath());
        assertNull(findRetryButton(pdfView));

        // Once the status says not-available, the same missing page shows the retry button.
        manager.updateProperty(pdfView, "downloadStatus", "not-available");
        idle();
        Button retry = findRetryButton(pdfView);
        assertNotNull(retry);

        retry.performClick();
        idle();
        assertEquals(Arrays.asList("onRetryDownload"), eventNames);
        // Back to the spinner while the download runs again.
        assertNull(findRetryButton(pdfView));

        // The download brings the page file, and one more page.
        page("missing");
        // New page locations rebuild the pager, now with two entries, and the first page's
        // fragment exists under tag s0.
        manager.updateProperty(pdfView, "pageLocations", pageLocations(new File(folder.getRoot(), "missing.pdf").getPath(), page("1")));
        idle();
        assertEquals(2, ((ViewPager) ((ViewGroup) pdfView.getChildAt(0)).getChildAt(0)).getAdapter().getCount());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("s0"));
    }

    @Test
    public void pageWithoutAPathOrUnreadableWaitsForItsFile() throws Exception {
        // The download has not given the page a path yet.
        PdfView pdfView = showPdfView("completed", (String) null);
        assertNotNull(findRetryButton(pdfView));

        // The file is there but is no PDF.
        File unreadable = folder.newFile("unreadable.pdf");
        manager.updateProperty(pdfView, "pageLocations", pageLocations(unreadable.getPath()));
        idle();
        assertNotNull(findRetryButton(pdfView));

        // A readable PDF at the same position replaces the retry button with the page fragment.
        manager.updateProperty(pdfView, "pageLocations", pageLocations(page("0")));
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("s0"));
    }

    @Test
    public void adAtTheFirstPageLeavesPageZeroAloneInDoublePageMode() {
        // Three page paths with an ad at position 0: the ad takes a pager position of its own,
        // page 0 stays alone at position 1 and pages 1 and 2 share position 2, giving a count of
        // 3.
        PdfPagerDelegate delegate = new PdfPagerDelegate(Arrays.asList("0", "1", "2"), false, DownloadStatus.completed, false);
        delegate.setAdData(new View(activity), 0);

        assertEquals(3, delegate.getAdapterCount());
        // The ad position holds no PDF paths.
        assertEquals(Arrays.asList(), delegate.getPdfPathsForPosition(0));
        assertEquals("0", delegate.getPdfPathsForPosition(1).get(0).getPageFilePath());
        assertEquals(1, delegate.getPdfPathsForPosition(1).size());
        assertEquals(2, delegate.getPdfPathsForPosition(2).size());
        // The indices 0 and 1 match the first page held at positions 1 and 2.
        assertEquals(0, delegate.getPageIndex(0, 1));
        assertEquals(1, delegate.getPageIndex(0, 2));
    }

    /** A view as the manager would make it once the SDK is licensed. */
    private PdfView showPdfView(String downloadStatus, String... pages) {
        // Marking the SDK initialized lets PdfView open documents, and the handle is kept for
        // tearDown; the view is then built directly instead of through createView.
        licensedSdk = PSPDFKit.markInitializedByTest();
        PdfView pdfView = new PdfView(new ThemedReactContext(reactContext, activity), ((PdfViewManager) manager).applicationConfig);
        // The id makes every event match VIEW_TAG in the listener.
        pdfView.setId(VIEW_TAG);
        // Properties are set before the view is attached, then idle runs the looper and frames so
        // the pages load.
        manager.updateProperty(pdfView, "downloadStatus", downloadStatus);
        manager.updateProperty(pdfView, "pageLocations", pageLocations(pages));
        activity.setContentView(pdfView);
        idle();
        return pdfView;
    }

    private JavaOnlyArray pageLocations(String... pages) {
        JavaOnlyArray pageLocations = new JavaOnlyArray();
        for (String page : pages) {
            pageLocations.pushString(page);
        }
        return pageLocations;
    }

    /**
     * Writes a one-page 200 by 300 point PDF named after the argument; TemporaryFolder.newFile
     * fails if that name already exists, so each name is used once per test.
     */
    private String page(String name) throws Exception {
        File file = folder.newFile(name + ".pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(200, 300)));
            document.save(file);
        }
        return file.getPath();
    }

    private void idle() {
        // The window is drawn by hand, as a pager scroll moves on only when it is drawn.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** A finger put down at fromX, moved to toX and lifted. */
    private void touch(float fromX, float toX, float y) {
        View decorView = activity.getWindow().getDecorView();
        long downTime = SystemClock.uptimeMillis();
        // Step 0 goes down at fromX, steps 1 to 5 move evenly to toX, and step 6 lifts at toX,
        // each 10 ms apart; a 200-pixel swipe therefore moves 40 pixels per step.
        for (int step = 0; step <= 6; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = fromX + (toX - fromX) * Math.min(step, 5) / 5;
            decorView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + step * 10, action, x, y, 0));
        }
        idle();
    }

    /**
     * Searches depth first for an attached Button whose text is Retry, so a detached button left
     * in the hierarchy does not count.
     */
    private Button findRetryButton(View view) {
        if (view instanceof Button && view.isAttachedToWindow() && "Retry".contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findRetryButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
