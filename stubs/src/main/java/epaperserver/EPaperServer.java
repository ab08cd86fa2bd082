/* Stand-in for the e-paper API server, a server that can't be had: a small HTTP server on this
 * machine that answers POST /getData, whose body is the XML request EPaperRestService sends, from a
 * catalogue of its own, and serves the files its answers link to under GET /files/{editionId}/{name}.
 * Every answer is built from the request; file urls are absolute (http://127.0.0.1:{port}/files/...).
 *
 * Catalogue (fixed dates, so answers do not depend on the day):
 *   edition definitions (id, name, parentId, sort, highlighted, trial, publicationInterval, pages):
 *     101 Daily Courier     -    1 highlighted  -      daily   4 pages  editions 2024-05-01 .. 2024-05-10
 *     102 Evening Courier   -    2 -            trial  daily   2 pages  editions 2024-05-06 .. 2024-05-10
 *     103 Weekend Magazine  101  3 -            -      weekly  2 pages  editions 2024-05-03, 2024-05-10
 *   editionId = defId * 100 + day of month (10110 = Daily Courier of 2024-05-10), type EPAPER,
 *     editionVolume "2024", editionNumber = n-th edition of its def, updateTS {date}T05:00:00,
 *     one storeProduct (edition_{editionId}, google, 0.99). An edition of 101 lists the edition of 103
 *     of the same date as inlayEditionDef (10103 -> 10303, 10110 -> 10310).
 *   pages: pageDocId = editionId * 10 + page number (101101), pageGroupId = pageDocId, department
 *     Front page / City / Sport / Culture, A4 (595 x 841 points), one article per page with
 *     articleId = pageDocId * 10 + 1 (1011011) and one box, boxId = articleId, titled
 *     1 "Harbour bridge reopens after repairs", 2 "City council approves new budget",
 *     3 "Local team wins the cup final", 4 "Jazz festival opens in the old town";
 *     text "{title}. Reported on {date} in the {def name}."
 *   files of page n (pageDocUrl key: name under /files/{editionId}/):
 *     HIGHRES page_n.pdf (one-page PDF made with PDFBox), PREVIEW preview_n.png (300 x 424),
 *     THUMBNAIL thumbnail_n.png (100 x 141), PAGEZIP page_n.zip (article_{articleId}.html);
 *     page 1 also PAGECOMZIP common.zip (style.css, streamview.html) and PAGETRACZIP metadata.zip
 *     (pages.json, articles.json, editions.json, publications.json). Catalogue.files(Page) lists them.
 *   subscriptions: none, until a test's own call to subscribe(sessionId, defIds...). The session is
 *     the request's authentication attribute sessionId, serviceSessionId or user. A subscription to a
 *     def covers its child defs (103 with 101); userHasEpaperEntitlements is true with any.
 *
 * Requests (payload element of epaperRequest) and answers (epaperResponse):
 *   getEditionDefs, getEditionDefsWithSubscriptions -> editionDefs (all defs, subscribed per session)
 *   findEditionsFromDate* (editionDefId, startDate, maxHits, direction BACKWARD: on or before the date,
 *     newest first; FORWARD: on or after, oldest first), findEditions (fromDate*, byEditionVolume*,
 *     byStartDateAndEndDate*) -> editions + pageDocs of their first pages
 *   getPages* (editionDefId, editionDate) -> that edition + pageDocs of all its pages (empty if none)
 *   search (searchText), searchInEdition (editionId, searchText) -> searchResults (id = articleId;
 *     case-insensitive match in title and text; newest edition first)
 *   getSearchResultEntities (searchResultId*) -> searchResultEntities + pageDocs of their pages
 *   userHasEpaperEntitlements -> userHasEpaperEntitlements true/false
 *   anything else, or XML that does not parse -> HTTP 400 with a text message.
 */
package epaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public final class EPaperServer {

    private static EPaperServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Catalogue catalogue = new Catalogue();
    private final Map<String, Set<Long>> subscriptions = new ConcurrentHashMap<>();

    private EPaperServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "epaperserver");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/getData", this::getData);
        server.createContext("/files/", this::file);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts the server on the port (0: any free one), or returns the one already running. */
    public static synchronized EPaperServer start(int port) {
        if (running == null) {
            try {
                EPaperServer ePaperServer = new EPaperServer(port);
                ePaperServer.server.start();
                running = ePaperServer;
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start the e-paper API server on port " + port, e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (EPaperServer.class) {
            server.stop(0);
            executor.shutdownNow();
            if (running == this) {
                running = null;
            }
        }
    }

    /** The base url, as api.epAPI names it: http://127.0.0.1:{port}/ */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The session's subscriptions from now on: these edition definitions (none clears them). */
    public void subscribe(String sessionId, long... editionDefIds) {
        Set<Long> ids = new HashSet<>();
        for (long id : editionDefIds) {
            ids.add(id);
        }
        subscriptions.put(sessionId, ids);
    }

    /** Serves until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        EPaperServer ePaperServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("E-paper API server stand-in on " + ePaperServer.getBaseUrl());
        Thread.currentThread().join();
    }

    private void getData(HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String answer;
            try {
                answer = answer(body.readAllBytes());
            } catch (Exception e) {
                send(exchange, 400, "text/plain", ("Bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/xml; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/files/".length()).split("/");
        byte[] content = null;
        if (path.length == 2 && path[0].matches("\\d{1,18}")) {
            content = catalogue.file(Long.parseLong(path[0]), path[1]);
        }
        if (content == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String name = path[1];
            send(exchange, 200, name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                    : "application/zip", content);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String answer(byte[] request) throws Exception {
        XmlElement root = XmlElement.parse(new String(request, StandardCharsets.UTF_8));
        if (!"epaperRequest".equals(root.getTagName()) || child(root, "deviceInfo") == null) {
            throw new IllegalArgumentException("not an epaperRequest with deviceInfo");
        }
        Set<Long> subscribed = subscribedDefs(child(root, "authentication"));
        List<XmlElement> payload = new ArrayList<>();
        for (XmlElement element : children(root)) {
            if (!element.getTagName().equals("deviceInfo") && !element.getTagName().equals("authentication")) {
                payload.add(element);
            }
        }
        if (payload.isEmpty()) {
            throw new IllegalArgumentException("no payload");
        }
        String name = payload.get(0).getTagName();
        Xml xml = new Xml();
        switch (name) {
            case "getEditionDefs":
            case "getEditionDefsWithSubscriptions":
                xml.open("editionDefs");
                for (Catalogue.Def def : catalogue.defs) {
                    xml.empty("editionDef", "id", def.id(), "parentId", def.parentId(), "name", def.name(),
                            "sort", def.sort(), "highlighted", def.highlighted(), "trial", def.trial(),
                            "subscribed", isSubscribed(subscribed, def), "virtual", false,
                            "publicationInterval", def.publicationInterval());
                }
                xml.close();
                break;
            case "findEditionsFromDate":
            case "findEditions":
                Set<Catalogue.Edition> found = new LinkedHashSet<>();
                for (XmlElement query : name.equals("findEditions") ? children(payload.get(0)) : payload) {
                    found.addAll(findEditions(query));
                }
                editions(xml, found, subscribed, true);
                break;
            case "getPages":
                Set<Catalogue.Edition> editions = new LinkedHashSet<>();
                for (XmlElement query : payload) {
                    for (Catalogue.Edition edition : editionsOf(longAttribute(query, "editionDefId"))) {
                        if (edition.date().equals(LocalDate.parse(query.getAttribute("editionDate")))) {
                            editions.add(edition);
                        }
                    }
                }
                editions(xml, editions, subscribed, false);
                break;
            case "search":
            case "searchInEdition":
                List<Catalogue.Edition> searched = new ArrayList<>(catalogue.editions);
                if (name.equals("searchInEdition")) {
                    searched.removeIf(edition -> edition.id() != longAttribute(payload.get(0), "editionId"));
                }
                searched.sort(Comparator.comparing(Catalogue.Edition::date).reversed());
                String text = payload.get(0).getAttribute("searchText").toLowerCase(Locale.ROOT);
                xml.open("searchResults");
                for (Catalogue.Edition edition : searched) {
                    for (Catalogue.Page page : catalogue.pages(edition)) {
                        if (!text.isEmpty() && page.text().toLowerCase(Locale.ROOT).contains(text)) {
                            xml.empty("searchResult", "id", page.articleId(), "editionId", edition.id(),
                                    "editionDefId", edition.def().id(), "publicationDate", edition.date(),
                                    "pageNumber", page.number(), "articleId", page.articleId(), "title", page.title());
                        }
                    }
                }
                xml.close();
                break;
            case "getSearchResultEntities":
                Map<Long, Catalogue.Page> pages = new LinkedHashMap<>();
                xml.open("searchResultEntities");
                for (XmlElement id : children(payload.get(0))) {
                    Catalogue.Page page = catalogue.page(Long.parseLong(id.getTextContent().trim()));
                    if (page != null) {
                        xml.open("searchResultEntity", "id", page.articleId(), "editionId", page.edition().id(),
                                "pageNumber", page.number(), "articleId", page.articleId(), "title", page.title());
                        xml.text(page.text()).close();
                        pages.put(page.pageDocId(), page);
                    }
                }
                xml.close();
                pageDocs(xml, pages.values());
                break;
            case "userHasEpaperEntitlements":
                xml.open("userHasEpaperEntitlements").text(String.valueOf(!subscribed.isEmpty())).close();
                break;
            default:
                throw new IllegalArgumentException("this server does not answer " + name);
        }
        return xml.toResponse();
    }

    private List<Catalogue.Edition> findEditions(XmlElement query) {
        List<Catalogue.Edition> editions = editionsOf(longAttribute(query, "editionDefId"));
        int maxHits = query.hasAttribute("maxHits") ? Integer.parseInt(query.getAttribute("maxHits")) : 1000;
        String tag = query.getTagName();
        if (tag.equals("findEditionsFromDate") || tag.equals("fromDate")) {
            LocalDate start = LocalDate.parse(query.getAttribute("startDate"));
            boolean backward = "BACKWARD".equals(query.getAttribute("direction"));
            if (!backward && !"FORWARD".equals(query.getAttribute("direction"))) {
                throw new IllegalArgumentException("direction " + query.getAttribute("direction"));
            }
            editions.removeIf(edition -> backward ? edition.date().isAfter(start) : edition.date().isBefore(start));
            if (backward) {
                editions.sort(Comparator.comparing(Catalogue.Edition::date).reversed());
            }
        } else if (tag.equals("byStartDateAndEndDate")) {
            LocalDate start = LocalDate.parse(query.getAttribute("startDate"));
            LocalDate end = LocalDate.parse(query.getAttribute("endDate"));
            editions.removeIf(edition -> edition.date().isBefore(start) || edition.date().isAfter(end));
        } else if (tag.equals("byEditionVolume")) {
            int volume = Integer.parseInt(query.getAttribute("editionVolume"));
            editions.removeIf(edition -> edition.date().getYear() != volume);
        } else {
            throw new IllegalArgumentException("unknown query " + tag);
        }
        return editions.subList(0, Math.min(maxHits, editions.size()));
    }

    /** The def's editions, oldest first. */
    private List<Catalogue.Edition> editionsOf(long editionDefId) {
        List<Catalogue.Edition> editions = new ArrayList<>();
        for (Catalogue.Edition edition : catalogue.editions) {
            if (edition.def().id() == editionDefId) {
                editions.add(edition);
            }
        }
        editions.sort(Comparator.comparing(Catalogue.Edition::date));
        return editions;
    }

    private void editions(Xml xml, Set<Catalogue.Edition> editions, Set<Long> subscribed, boolean firstPageOnly) {
        List<Catalogue.Page> pages = new ArrayList<>();
        xml.open("editions");
        for (Catalogue.Edition edition : editions) {
            xml.open("edition", "editionId", edition.id(), "editionDefId", edition.def().id(),
                    "pageCount", edition.def().pageCount(), "publicationDate", edition.date(),
                    "validFrom", edition.date(), "validTo", edition.date(), "editionVolume", edition.date().getYear(),
                    "editionNumber", edition.number(), "type", "EPAPER",
                    "subscribed", isSubscribed(subscribed, edition.def()), "updateTS", edition.date() + "T05:00:00");
            for (Catalogue.Edition inlay : catalogue.inlays(edition)) {
                xml.empty("inlayEditionDef", "editionDefId", inlay.def().id(), "editionId", inlay.id(),
                        "name", inlay.def().name(), "publicationDate", inlay.date(), "type", "SUPPLEMENT");
            }
            xml.empty("storeProduct", "productId", "edition_" + edition.id(), "storeName", "google", "price", 0.99);
            xml.close();
            List<Catalogue.Page> editionPages = catalogue.pages(edition);
            pages.addAll(firstPageOnly ? editionPages.subList(0, 1) : editionPages);
        }
        xml.close();
        pageDocs(xml, pages);
    }

    private void pageDocs(Xml xml, Iterable<Catalogue.Page> pages) {
        xml.open("pageDocs");
        for (Catalogue.Page page : pages) {
            xml.open("pageDoc");
            xml.open("pageMeta", "editionId", page.edition().id(), "pageGroupId", page.pageDocId(),
                    "pageDocId", page.pageDocId(), "pageNumber", page.number(), "pagination", page.number(),
                    "department", page.department(), "delayTime", 0, "type", "EPAPER", "columnCount", 5,
                    "originalPageWidth", Catalogue.PAGE_WIDTH, "originalPageHeight", Catalogue.PAGE_HEIGHT);
            xml.empty("box", "type", "article", "boxId", page.articleId(), "articleId", page.articleId(),
                    "x", 40.0, "y", 100.0, "width", Catalogue.PAGE_WIDTH - 80, "height", 300.0);
            xml.close();
            for (Catalogue.PageFile file : catalogue.files(page)) {
                xml.empty("pageDocUrl", "key", file.key(),
                        "url", baseUrl + "files/" + page.edition().id() + "/" + file.name(), "docType", file.docType(),
                        "width", file.width(), "height", file.height());
            }
            xml.close();
        }
        xml.close();
    }

    private Set<Long> subscribedDefs(XmlElement authentication) {
        if (authentication != null) {
            for (XmlElement attribute : children(authentication)) {
                if (Arrays.asList("sessionId", "serviceSessionId", "user").contains(attribute.getAttribute("name"))) {
                    Set<Long> defs = subscriptions.get(attribute.getAttribute("value"));
                    return defs == null ? new HashSet<>() : defs;
                }
            }
        }
        return new HashSet<>();
    }

    private static boolean isSubscribed(Set<Long> subscribed, Catalogue.Def def) {
        return subscribed.contains(def.id()) || (def.parentId() != null && subscribed.contains(def.parentId()));
    }

    private static long longAttribute(XmlElement element, String name) {
        return Long.parseLong(element.getAttribute(name));
    }

    private static XmlElement child(XmlElement parent, String name) {
        for (XmlElement element : children(parent)) {
            if (element.getTagName().equals(name)) {
                return element;
            }
        }
        return null;
    }

    private static List<XmlElement> children(XmlElement parent) {
        return parent.children;
    }

    /** Writes the answer: elements with attributes given as name, value pairs (null values left out). */
    private static final class Xml {
        private final StringBuilder out = new StringBuilder("<epaperResponse>");
        private final List<String> open = new ArrayList<>();

        Xml open(String name, Object... attributes) {
            start(name, attributes);
            out.append('>');
            open.add(name);
            return this;
        }

        Xml empty(String name, Object... attributes) {
            start(name, attributes);
            out.append("/>");
            return this;
        }

        Xml text(String text) {
            out.append(escape(text));
            return this;
        }

        Xml close() {
            out.append("</").append(open.remove(open.size() - 1)).append('>');
            return this;
        }

        private void start(String name, Object[] attributes) {
            out.append('<').append(name);
            for (int i = 0; i < attributes.length; i += 2) {
                if (attributes[i + 1] != null) {
                    out.append(' ').append(attributes[i]).append("=\"").append(escape(String.valueOf(attributes[i + 1]))).append('"');
                }
            }
        }

        private static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }

        String toResponse() {
            return out.append("</epaperResponse>").toString();
        }
    }
}
