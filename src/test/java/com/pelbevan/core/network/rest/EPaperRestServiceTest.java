/*
 * Checks what EPaperRestService sends and how it reads answers, using the app's own config,
 * request items and Retrofit client with only the API URL swapped. One test records raw request
 * bodies on a throwaway HttpServer. Another reads real EPaperServer answers into the response
 * models. The third checks that HTTP errors, unreadable XML and dropped connections reach the
 * callback's error with the right ErrorCode. Results arrive on the main looper, so each call is
 * followed by Result.await, which idles the looper until a callback fires.
 */
package com.pelbevan.core.network.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.network.rest.client.RetrofitRestClient;
import com.pelbevan.core.network.rest.enums.DirectionType;
import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.FindEditionsFromDate;
import com.pelbevan.core.network.rest.models.GetEditionDefs;
import com.pelbevan.core.network.rest.models.PageDoc;
import com.pelbevan.core.network.rest.models.PageDocURL;
import com.pelbevan.core.network.rest.models.response.EditionDefsResponse;
import com.pelbevan.core.network.rest.models.response.EditionsWithPageDocsResponse;
import com.pelbevan.core.network.rest.models.response.EpaperResponse;
import com.pelbevan.core.network.tls.TlsConfig;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.user.UserService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import epaperserver.EPaperServer;

@RunWith(RobolectricTestRunner.class)
public class EPaperRestServiceTest {

    /**
     * The RequestItemsProvider of every service built here shares this object, so setToken on it
     * changes what later requests carry.
     */
    private final UserService userService = new UserService();
    /**
     * Filled on the server's threads in arrival order, one entry per request as path and body.
     */
    private final List<String> received = new ArrayList<>();
    private HttpServer recorder;

    @After
    public void tearDown() {
        // recorder stays null in tests that never call record, and only the last server that
        // record started is stopped here.
        if (recorder != null) {
            recorder.stop(0);
        }
    }

    /** The service as the app builds it, sending to baseUrl. */
    private EPaperRestService service(String baseUrl) throws JSONException {
        JsonConfigLoader loader = new JsonConfigLoader(RuntimeEnvironment.getApplication());
        // The put takes effect because ApplicationConfig is built from this same loader right
        // afterwards.
        loader.get().getJSONObject("api").put("epAPI", baseUrl);
        ApplicationConfig config = new ApplicationConfig(loader);
        RequestItemsProvider items = new RequestItemsProvider(userService,
                new DeviceService(RuntimeEnvironment.getApplication(), "4.4.0", 495), config, new AuthenticationConfig(loader));
        HttpClient httpClient = new HttpClient.Builder(new TlsConfig(), config).build();
        return new EPaperRestService(new RetrofitRestClient(config, new XmlSerializationHelper(), httpClient), items);
    }

    /** A server on a free port that keeps each request body and answers with the given status and body. */
    private String record(int status, String answer) throws IOException {
        // Port 0 lets the system pick a free port, which is read back on the last line to build
        // the base URL.
        recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", exchange -> {
            // Each entry is the path, a space, then the body, such as "/getData <epaperRequest
            // ...", which is what the asserts match on.
            received.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length is sent first, so the whole body is written and the stream closed to
            // finish the exchange.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        recorder.start();
        return "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
    }

    @Test
    public void requestsCarryTheEnvelopeAndAuthRequestsTheAuthentication() throws Exception {
        // The empty epaperResponse parses into a response with no edition defs, so both calls end
        // in success and await returns.
        EPaperRestService service = service(record(200, "<epaperResponse/>"));
        // The token is set after the service is built, yet the request still carries it, because
        // it is read from the shared UserService when the request is made.
        userService.setToken("token-1");

        Result<EditionDefsResponse> defs = new Result<>();
        service.getEditionDefsWithSubscriptions(new GetEditionDefs("n"), defs);
        // Each call is awaited before the next one is sent, so received holds the authenticated
        // call at index 0 and getPages at index 1.
        defs.await();
        Result<EditionsWithPageDocsResponse> pages = new Result<>();
        service.getPages(101, "2024-05-10", pages);
        pages.await();

        assertNotNull(defs.response);
        assertNull(defs.response.getEditionDefs());
        String auth = received.get(0);
        assertTrue(auth, auth.startsWith("/getData <epaperRequest version=\"4.5\" requestMode=\"MANUAL\">"));
        // deviceInfo must hold screen, OS and app entries in that order. The app entry takes
        // newspaperName from GetEditionDefs and its version from the DeviceService.
        assertTrue(auth, auth.matches("(?s).*<deviceInfo[^>]*>\\s*<screenInfo width=\"\\d+\" height=\"\\d+\" dpi=\"\\d+\"/>"
                + "\\s*<osInfo name=\"Android\" version=\"[^\"]+\"/>"
                + "\\s*<appInfo type=\"Albedor_ePaper_4\" newspaperName=\"n\" version=\"4.4.0\" appMode=\"TEST\"/>\\s*</deviceInfo>.*"));
        // An authenticated request puts an authentication block, with the user's token as
        // serviceSessionId, just before the request element and the closing envelope.
        assertTrue(auth, auth.matches("(?s).*<authentication authType=\"NZZ_C1\">\\s*<attribute name=\"serviceSessionId\" value=\"token-1\"/>"
                + "\\s*<attribute name=\"serviceId\" value=\"s\"/>\\s*</authentication>\\s*<getEditionDefsWithSubscriptions newspaperName=\"n\"/>\\s*</epaperRequest>"));
        String plain = received.get(1);
        assertTrue(plain, plain.contains("<deviceInfo") && plain.contains("<getPages editionDefId=\"101\" editionDate=\"2024-05-10\"/>"));
        // getPages carries deviceInfo but has no authentication block.
        assertFalse(plain, plain.contains("<authentication"));
    }

    @Test
    public void answersOfTheServerAreReadIntoTheModels() throws Exception {
        EPaperServer server = EPaperServer.start(8089);
        // subscribe ties definition 101 to the user whose token is reader, which the subscribed
        // flags checked below reflect.
        server.subscribe("reader", 101);
        userService.setToken("reader");
        EPaperRestService service = service(server.getBaseUrl());

        Result<EditionDefsResponse> defs = new Result<>();
        service.getEditionDefsWithSubscriptions(new GetEditionDefs("n"), defs);
        defs.await();
        Result<EditionsWithPageDocsResponse> found = new Result<>();
        // Two queries go in one request: two editions backward from 101 and one forward from 102.
        // They come back in that order as 10110, 10109, then 10207.
        service.findEditionsFromDateAuth(Arrays.asList(new FindEditionsFromDate(101, "2024-05-10", 2, DirectionType.BACKWARD),
                new FindEditionsFromDate(102L, "2024-05-07", 1, DirectionType.FORWARD)), found);
        found.await();
        server.subscribe("reader");

        assertEquals(3, defs.response.getEditionDefs().getEditionDefs().size());
        assertTrue(defs.response.getEditionDefs().getEditionDefs().get(0).getSubscribed());
        assertFalse(defs.response.getEditionDefs().getEditionDefs().get(1).getSubscribed());
        assertTrue(defs.response.getEditionDefs().getEditionDefs().get(1).isTrial());
        // The third definition is linked to 101 through its parent id.
        assertEquals(Long.valueOf(101), defs.response.getEditionDefs().getEditionDefs().get(2).getParentId());

        List<Edition> editions = found.response.getEditions().getEditions();
        assertEquals(Arrays.asList(10110L, 10109L, 10207L), Arrays.asList(editions.get(0).getEditionId(),
                editions.get(1).getEditionId(), editions.get(2).getEditionId()));
        assertTrue(editions.get(0).isSubscribed());
        assertFalse(editions.get(2).isSubscribed());
        assertEquals("2024-05-10T05:00:00", editions.get(0).getUpdateTS());
        assertEquals(10310, editions.get(0).getInlayEditionDefs().get(0).getEditionId());
        assertEquals(103, editions.get(0).getInlayEditionDefs().get(0).getEditionDefId());
        // An edition without inlays leaves the list null rather than empty, so readers of it must
        // check for null.
        assertNull(editions.get(1).getInlayEditionDefs());

        List<PageDoc> pageDocs = found.response.getPageDocs().getPageDocs();
        assertEquals(3, pageDocs.size());
        assertEquals(10110, pageDocs.get(0).getPageMeta().getEditionId());
        assertEquals(1, pageDocs.get(0).getPageMeta().getPageNumber().intValue());
        assertEquals(1011011, pageDocs.get(0).getPageMeta().getBoxes().get(0).getArticleId());
        // Index 1 of the page's URLs is the PNG preview, and its URL is built from the server's
        // base URL.
        PageDocURL preview = pageDocs.get(0).getPageDocUrls().get(1);
        assertEquals(PageDocUrlKey.PREVIEW, preview.getKey());
        assertEquals("png", preview.getDocType());
        assertEquals(server.getBaseUrl() + "files/10110/preview_1.png", preview.getUrl());
    }

    @Test
    public void errorAnswersAndDroppedConnectionsReachErrorWithTheirCode() throws Exception {
        Result<EditionDefsResponse> serverError = new Result<>();
        service(record(500, "down")).getEditionDefs(new GetEditionDefs("n"), serverError);
        serverError.await();
        // Stopped here because the next record call replaces the field, and tearDown would then
        // stop only the second server.
        recorder.stop(0);

        Result<EditionDefsResponse> unreadable = new Result<>();
        // An editionDef without an id cannot be parsed, and it is reported as INVALID_PARSING.
        service(record(200, "<epaperResponse><editionDefs><editionDef name=\"no id\"/></editionDefs></epaperResponse>"))
                .getEditionDefs(new GetEditionDefs("n"), unreadable);
        unreadable.await();

        Result<EditionDefsResponse> dropped = new Result<>();
        // The listening thread accepts each connection, reads at most 64 bytes and closes it, so
        // the client sees the connection drop before any answer arrives.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread dropper = new Thread(() -> {
                // The loop ends when try-with-resources closes the socket, which makes accept
                // throw and isClosed turn true.
                while (!socket.isClosed()) {
                    try (Socket connection = socket.accept()) {
                        connection.getInputStream().read(new byte[64]);
                    } catch (IOException ignored) {
                    }
                }
            });
            dropper.start();
            service("http://127.0.0.1:" + socket.getLocalPort() + "/").getEditionDefs(new GetEditionDefs("n"), dropped);
            dropped.await();
        }

        assertEquals(ErrorCode.SERVER_ERROR, serverError.errorCode);
        assertNull(serverError.response);
        assertEquals(ErrorCode.INVALID_PARSING, unreadable.errorCode);
        assertEquals(ErrorCode.SERVER_ERROR, dropped.errorCode);
        // A dropped connection is reported as SERVER_ERROR, with the IOException passed on as the
        // error.
        assertTrue(dropped.error instanceof IOException);
    }

    /** Keeps what reached the callback; await() runs the main looper, where RetrofitRestClient posts results. */
    private static class Result<T extends EpaperResponse> extends EPaperRestCallback<T> {
        T response;
        ErrorCode errorCode;
        Throwable error;
        /**
         * Either callback sets done, and await stops as soon as it is true.
         */
        boolean done;

        @Override
        public void success(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void error(ErrorCode errorCode, String message, Throwable error) {
            this.errorCode = errorCode;
            this.error = error;
            done = true;
        }

        /**
         * Makes up to 500 rounds of a 20 ms sleep followed by a main-looper idle, about ten
         * seconds in all. It fails with "no answer" if neither callback has fired by then.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", done);
        }
    }
}
