/*
 * Calls the store-front module's promise-taking methods and reads its emitted events. setUp starts
 * the e-paper server on port 8089, initialises the core with an application provider that has no
 * current activity, and records every JavaScript event the React context emits. settle and waitFor
 * turn asynchronous calls into blocking ones by pumping the main looper until a condition holds.
 * The tests cover subscribed versus unsubscribed filtering, API reads versus stored reads, edition
 * lists, rejection codes, and a full download followed by deleting all user data.
 */
package com.pelbevan.core.react_modules.storefront;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.react_modules.IApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import epaperserver.EPaperServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store front module as JavaScript calls it, with the service the core component builds for
 * it, against the e-paper API server stand-in (catalogue at the top of EPaperServer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreFrontModuleTest {

    private EPaperServer server;
    private StoreFrontModule module;
    /**
     * Pairs of event name and event data, appended on whichever thread emits them, so every read
     * and write locks the list.
     */
    private final List<Object[]> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = EPaperServer.start(8089);
        final Application application = RuntimeEnvironment.getApplication();
        // The core must be set up before the module is built below; no test here needs an
        // activity, so the provider returns null for it.
        CoreBootstraper.getInstance().init(new IApplicationProvider() {
            @Override
            public Context getContext() {
                return application;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }
        }, CoreModule.provideCoreConfig(application));
        ReactApplicationContext reactContext = new ReactApplicationContext(application);
        // Events are stored in emit order, and event() returns the first one with a given name.
        reactContext.addJSEventListener((viewTag, eventName, data) -> {
            synchronized (events) {
                events.add(new Object[]{eventName, data});
            }
        });
        module = new StoreFrontModule(reactContext);
    }

    @Test
    public void editionDefinitionsFromTheApiThenFromTheDatabase() throws Exception {
        server.subscribe("reader", 101);

        // The test's own comment further on ties the false flag to the database, so true is the
        // call that asks the API; it answers 101 and 103 as subscribed for "reader", in the order
        // of the server's catalogue.
        ReadableArray subscribed = editionDefs(settle(p -> module.getSubscribedEditionDefs("reader", true, p)));
        assertEquals("[101, 103]", ids(subscribed));
        assertTrue(subscribed.getMap(0).getBoolean("isSubscribed"));
        // With false, the answer comes from what the previous call stored, where 102 is the only
        // unsubscribed definition.
        assertEquals("[102]", ids(editionDefs(settle(p -> module.getNotSubscribedEditionDefs("reader", false, p)))));

        // Read from the database, the subscriptions stay as the last API answer gave them.
        server.subscribe("reader");
        PromiseImpl all = settle(p -> module.getAllEditionDefs("reader", false, p));
        assertEquals("[101, 103, 102]", ids(editionDefs(all)));
        // A stored read still fills extraData with a non-empty lastUpdated value.
        assertFalse(((ReadableMap) all.getValue()).getMap("extraData").getString("lastUpdated").isEmpty());
        // With true the API answers again; the server now has no subscription for "reader", so all
        // three definitions come back unsubscribed, in id order.
        assertEquals("[101, 102, 103]", ids(editionDefs(settle(p -> module.getNotSubscribedEditionDefs("reader", true, p)))));
    }

    @Test
    public void editionsOfADefinitionAndOneEdition() throws Exception {
        server.subscribe("subscriber", 101);
        // Loads and stores the definitions, with 101 subscribed, before the editions are asked
        // for.
        settle(p -> module.getSubscribedEditionDefs("subscriber", true, p));

        ReadableArray editions = ((ReadableMap) settle(p -> module.getEditions("subscriber", "101", true, p)).getValue())
                .getArray("editions");
        // A subscribed definition gives ten editions, newest first: ids run from 10110 for day 10
        // down to 10101, and the newest carries supplement 10310.
        assertEquals(10, editions.size());
        ReadableMap newest = editions.getMap(0);
        assertEquals("10110", newest.getString("id"));
        assertEquals("101", newest.getString("editionDefId"));
        assertEquals("not-started", newest.getString("downloadStatus"));
        assertEquals(10, newest.getMap("date").getInt("day"));
        assertEquals("10310", newest.getArray("supplements").getMap(0).getString("id"));
        assertEquals("10101", editions.getMap(9).getString("id"));

        // Not subscribed: only the newest edition.
        ReadableArray evening = ((ReadableMap) settle(p -> module.getEditions("subscriber", "102", true, p)).getValue())
                .getArray("editions");
        assertEquals("[10210]", ids(evening));

        // A single edition is looked up by definition id and edition id; 10105 is the day-5
        // edition.
        ReadableMap edition = ((ReadableMap) settle(p -> module.getEdition("101", "10105", p)).getValue()).getMap("edition");
        assertEquals("10105", edition.getString("id"));
        assertEquals(5, edition.getMap("date").getInt("day"));
    }

    @Test
    public void invalidIdOrTokenIsRejectedWithItsCode() throws Exception {
        // A non-numeric definition id ("Daily"), a null edition id and a null token all reject
        // with code "1".
        assertEquals("1", settle(p -> module.getEditions("reader", "Daily", false, p)).getCode());
        assertEquals("1", settle(p -> module.getEdition("101", null, p)).getCode());
        assertEquals("1", settle(p -> module.getAllEditionDefs(null, false, p)).getCode());
    }

    @Test
    public void downloadThenDeleteAllUserData() throws Exception {
        // An empty token is accepted; loading 102's editions first makes edition 10210 known
        // before its download starts.
        settle(p -> module.getEditions("", "102", true, p));

        // The download call returns nothing, so its progress is seen only through events; waiting
        // stops on either the finished or the failed event, and if it failed the next lines fail
        // on a null event.
        module.downloadEdition("10210", "102", "", false);
        waitFor(() -> event("downloadFinished") != null || event("downloadFailed") != null);
        // event() returns the first event of each name, so this is the status as the download
        // began.
        assertEquals("in-progress", event("downloadStarted").getMap("edition").getString("downloadStatus"));
        assertEquals("10210", event("progressUpdated").getMap("edition").getString("id"));
        ReadableMap finished = event("downloadFinished").getMap("edition");
        assertEquals("10210", finished.getString("id"));
        assertEquals("completed", finished.getString("downloadStatus"));
        assertEquals(100, finished.getInt("downloadProgress"));
        // The finished edition lists one local file path per page; there are two pages here and
        // each must exist on disk.
        ReadableArray pagePaths = finished.getMap("filePaths").getArray("pagePaths");
        assertEquals(2, pagePaths.size());
        File page = new File(pagePaths.getString(0));
        assertTrue(page.exists());

        // A fetch still running when the data goes does not hold back the next one.
        module.getAllEditionDefs("", true, new PromiseImpl());
        // Deleting must resolve, remove the downloaded page files and forget the edition, which
        // then rejects with code "4"; a fresh API fetch afterwards still returns all three
        // definitions.
        PromiseImpl deleted = settle(p -> module.deleteAllUserData(p));
        assertFalse(deleted.isRejected());
        assertFalse(page.exists());
        assertEquals("4", settle(p -> module.getEdition("102", "10210", p)).getCode());
        assertEquals(3, editionDefs(settle(p -> module.getAllEditionDefs("", true, p))).size());
    }

    /**
     * Lets a test pass any module call that takes a promise as a lambda.
     */
    private interface Call {
        void with(PromiseImpl promise);
    }

    /**
     * Returns the promise once it has settled, whether resolved or rejected; callers check which.
     */
    private PromiseImpl settle(Call call) throws InterruptedException {
        PromiseImpl promise = new PromiseImpl();
        call.with(promise);
        waitFor(promise::isSettled);
        return promise;
    }

    /**
     * Polls with a 30-second wall-clock deadline. Each round advances the main looper by 100 ms so
     * posted callbacks run, then sleeps 5 ms so background threads can move on; passing the
     * deadline fails the test with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /**
     * Returns the data of the first recorded event with this name, or null if none has been seen
     * yet.
     */
    private ReadableMap event(String name) {
        synchronized (events) {
            for (Object[] event : events) {
                if (name.equals(event[0])) {
                    return (ReadableMap) event[1];
                }
            }
        }
        return null;
    }

    /**
     * Fails with the rejection message as the assertion text if the promise was rejected;
     * otherwise returns the "editionDefs" array of the resolved map.
     */
    private static ReadableArray editionDefs(PromiseImpl promise) {
        assertFalse(promise.getMessage(), promise.isRejected());
        return ((ReadableMap) promise.getValue()).getArray("editionDefs");
    }

    /**
     * Collects each map's "id" in order and formats them via List.toString, for example "[101,
     * 103]".
     */
    private static String ids(ReadableArray maps) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < maps.size(); i++) {
            ids.add(maps.getMap(i).getString("id"));
        }
        return ids.toString();
    }
}
