/*
 * Runs SearchService end to end against a local EPaperServer on port 8089, with the REST client,
 * HTTP client and request items built the way the app's dependency graph builds them. Each call
 * answers through a PromiseImpl whose result is posted to the main looper, so settled keeps idling
 * that looper until the promise settles. Search results feed the entity lookup, so the steps run
 * in order: a full search, a search within one edition, then fetching entities for ids taken from
 * both.
 */
package com.pelbevan.core.react_modules.search.service;

import android.content.Context;
import android.os.Looper;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.RequestItemsProvider;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.network.tls.TlsConfig;
import com.pelbevan.core.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import epaperserver.EPaperServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** As DaggerCoreComponent builds it, sending to the server stand-in that config.json names. */
    private SearchService searchService() {
        // Started before the client is built, so the server is listening before the first request
        // goes out.
        EPaperServer.start(8089);
        JsonConfigLoader loader = new JsonConfigLoader(context);
        ApplicationConfig config = new ApplicationConfig(loader);
        NetworkDaggerModule module = new NetworkDaggerModule();
        HttpClient httpClient = module.provideHttpClient(new HttpClient.Builder(new TlsConfig(), config));
        RequestItemsProvider items = new RequestItemsProvider(new UserService(),
                new DeviceService(context, "4.4.0", 495), config, new AuthenticationConfig(loader));
        return new SearchService(new EPaperRestService(
                module.provideRestClient(config, new XmlSerializationHelper(), httpClient), items));
    }

    /** Results are posted to the main looper, so it runs while waiting. */
    private static PromiseImpl settled(PromiseImpl promise) throws InterruptedException {
        // Polls at most 500 times, 20 ms apart, about ten seconds in all, idling the main looper
        // after each sleep so the posted result can settle the promise; the assertion fails the
        // test if it never does.
        for (int i = 0; i < 500 && !promise.isSettled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not settled", promise.isSettled());
        return promise;
    }

    @Test
    public void searchesFindArticlesAndTheirEntities() throws Exception {
        SearchService searchService = searchService();

        PromiseImpl all = new PromiseImpl();
        searchService.search("harbour BRIDGE", all);
        ReadableArray results = (ReadableArray) settled(all).getValue();
        // The first page of each of the 17 editions, newest first.
        assertEquals(17, results.size());
        ReadableMap newest = results.getMap(0);
        assertEquals("2024-05-10", newest.getString("publicationDate"));
        assertEquals(1, newest.getInt("pageNumber"));

        PromiseImpl inEdition = new PromiseImpl();
        // Searching edition 10103 for budget finds one article, and its ids come back as strings.
        searchService.searchInEdition(10103, "budget", inEdition);
        ReadableArray found = (ReadableArray) settled(inEdition).getValue();
        assertEquals(1, found.size());
        assertEquals("101", found.getMap(0).getString("editionDefId"));
        assertEquals("1010321", found.getMap(0).getString("articleId"));

        PromiseImpl entities = new PromiseImpl();
        // Entity ids are parsed from the results' id strings, and the articles come back in the
        // order asked: the budget article first, then the one from the newest edition.
        searchService.getSearchResultEntities(Arrays.asList(
                Long.parseLong(found.getMap(0).getString("id")), Long.parseLong(newest.getString("id"))), entities);
        ReadableArray articles = (ReadableArray) settled(entities).getValue();
        assertEquals(2, articles.size());
        // The article text must begin with its headline followed by its report date.
        assertTrue(articles.getMap(0).getString("text").startsWith("City council approves new budget. Reported on 2024-05-03"));
        assertEquals("10110", articles.getMap(1).getString("editionId"));

        // An invalid edition id is rejected before any request.
        PromiseImpl invalid = new PromiseImpl();
        // No settled wait is used, so the rejection with code "1" must happen before the call
        // returns.
        searchService.searchInEdition(0, "budget", invalid);
        assertEquals("1", invalid.getCode());
    }
}
