/* Stand-in for the e-paper API server's data: the catalogue EPaperServer answers from (see its top comment). */
package epaperserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

final class Catalogue {

    static final float PAGE_WIDTH = PDRectangle.A4.getWidth();
    static final float PAGE_HEIGHT = PDRectangle.A4.getHeight();
    private static final String[] DEPARTMENTS = {"Front page", "City", "Sport", "Culture"};
    private static final String[] TITLES = {"Harbour bridge reopens after repairs", "City council approves new budget",
            "Local team wins the cup final", "Jazz festival opens in the old town"};

    record Def(long id, String name, Long parentId, int sort, boolean highlighted, boolean trial,
               String publicationInterval, int pageCount) {
    }

    record Edition(long id, Def def, LocalDate date, int number) {
    }

    record Page(Edition edition, int number, long pageDocId, String department, long articleId, String title,
                String text) {
    }

    /** One file of a page: its PageDocUrlKey, its name under /files/{editionId}/, and how it is made. */
    record PageFile(String key, String name, String docType, int width, int height, Supplier<byte[]> content) {
    }

    final List<Def> defs = new ArrayList<>();
    final List<Edition> editions = new ArrayList<>();
    private final Map<String, byte[]> madeFiles = new ConcurrentHashMap<>();

    Catalogue() {
        Def courier = def(101, "Daily Courier", null, 1, true, false, "daily", 4);
        Def evening = def(102, "Evening Courier", null, 2, false, true, "daily", 2);
        Def weekend = def(103, "Weekend Magazine", 101L, 3, false, false, "weekly", 2);
        LocalDate first = LocalDate.of(2024, 5, 1);
        for (int day = 0; day < 10; day++) {
            edition(courier, first.plusDays(day), day + 1);
        }
        for (int day = 5; day < 10; day++) {
            edition(evening, first.plusDays(day), day - 4);
        }
        edition(weekend, LocalDate.of(2024, 5, 3), 1);
        edition(weekend, LocalDate.of(2024, 5, 10), 2);
    }

    private Def def(long id, String name, Long parentId, int sort, boolean highlighted, boolean trial,
                    String interval, int pageCount) {
        Def def = new Def(id, name, parentId, sort, highlighted, trial, interval, pageCount);
        defs.add(def);
        return def;
    }

    private void edition(Def def, LocalDate date, int number) {
        editions.add(new Edition(def.id() * 100 + date.getDayOfMonth(), def, date, number));
    }

    Edition edition(long editionId) {
        for (Edition edition : editions) {
            if (edition.id() == editionId) {
                return edition;
            }
        }
        return null;
    }

    /** Supplements of an edition: editions of its def's child defs on the same date. */
    List<Edition> inlays(Edition edition) {
        List<Edition> inlays = new ArrayList<>();
        for (Edition other : editions) {
            if (edition.def().id() == (other.def().parentId() == null ? -1 : other.def().parentId())
                    && other.date().equals(edition.date())) {
                inlays.add(other);
            }
        }
        return inlays;
    }

    List<Page> pages(Edition edition) {
        List<Page> pages = new ArrayList<>();
        for (int number = 1; number <= edition.def().pageCount(); number++) {
            long pageDocId = edition.id() * 10 + number;
            String title = TITLES[(number - 1) % TITLES.length];
            pages.add(new Page(edition, number, pageDocId, DEPARTMENTS[(number - 1) % DEPARTMENTS.length],
                    pageDocId * 10 + 1, title,
                    title + ". Reported on " + edition.date() + " in the " + edition.def().name() + "."));
        }
        return pages;
    }

    Page page(long articleId) {
        Edition edition = edition(articleId / 100);
        if (edition == null) {
            return null;
        }
        for (Page page : pages(edition)) {
            if (page.articleId() == articleId) {
                return page;
            }
        }
        return null;
    }

    /**
     * The files of a page. The first page also carries the edition's common html archive
     * (PAGECOMZIP) and its metadata archive (PAGETRACZIP).
     */
    List<PageFile> files(Page page) {
        List<PageFile> files = new ArrayList<>();
        int n = page.number();
        files.add(new PageFile("HIGHRES", "page_" + n + ".pdf", "pdf", (int) PAGE_WIDTH, (int) PAGE_HEIGHT, () -> pdf(page)));
        files.add(new PageFile("PREVIEW", "preview_" + n + ".png", "png", 300, 424, () -> png(page, 300, 424)));
        files.add(new PageFile("THUMBNAIL", "thumbnail_" + n + ".png", "png", 100, 141, () -> png(page, 100, 141)));
        files.add(new PageFile("PAGEZIP", "page_" + n + ".zip", "zip", 0, 0,
                () -> zip(Map.of("article_" + page.articleId() + ".html", articleHtml(page)))));
        if (n == 1) {
            Edition edition = page.edition();
            files.add(new PageFile("PAGECOMZIP", "common.zip", "zip", 0, 0, () -> zip(commonFiles(edition))));
            files.add(new PageFile("PAGETRACZIP", "metadata.zip", "zip", 0, 0, () -> zip(metadataFiles(edition))));
        }
        return files;
    }

    /** The content of /files/{editionId}/{name}, or null when the catalogue has no such file. */
    byte[] file(long editionId, String name) {
        Edition edition = edition(editionId);
        if (edition == null) {
            return null;
        }
        for (Page page : pages(edition)) {
            for (PageFile file : files(page)) {
                if (file.name().equals(name)) {
                    return madeFiles.computeIfAbsent(editionId + "/" + name, key -> file.content().get());
                }
            }
        }
        return null;
    }

    private static byte[] pdf(Page page) {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage pdPage = new PDPage(PDRectangle.A4);
            document.addPage(pdPage);
            try (PDPageContentStream content = new PDPageContentStream(document, pdPage)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA_BOLD, 18);
                content.newLineAtOffset(40, PAGE_HEIGHT - 50);
                content.showText(page.edition().def().name() + " - " + page.edition().date() + " - page " + page.number());
                content.setFont(PDType1Font.HELVETICA, 14);
                content.newLineAtOffset(0, -40);
                content.showText(page.title());
                content.endText();
                content.addRect(40, PAGE_HEIGHT - 400, PAGE_WIDTH - 80, 300);
                content.stroke();
            }
            document.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] png(Page page, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(page.edition().def().id() == 101 ? Color.BLUE : page.edition().def().id() == 102 ? Color.RED : Color.GREEN);
        graphics.fillRect(0, 0, width, height / 8);
        graphics.setColor(Color.GRAY);
        graphics.fillRect(width / 10, height / 4, width * 8 / 10, height * page.number() / 12);
        graphics.dispose();
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] zip(Map<String, String> entries) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (Map.Entry<String, String> entry : entries.entrySet()) {
                    zip.putNextEntry(new ZipEntry(entry.getKey()));
                    zip.write(entry.getValue().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String articleHtml(Page page) {
        return "<html><head><link rel=\"stylesheet\" href=\"../common/style.css\"/></head><body><h1>" + page.title()
                + "</h1><p>" + page.text() + "</p></body></html>";
    }

    private Map<String, String> commonFiles(Edition edition) {
        Map<String, String> files = new LinkedHashMap<>();
        files.put("style.css", "body { font-family: serif; margin: 1em; }");
        StringBuilder html = new StringBuilder("<html><body>");
        for (Page page : pages(edition)) {
            html.append("<h2>").append(page.title()).append("</h2><p>").append(page.text()).append("</p>");
        }
        files.put("streamview.html", html.append("</body></html>").toString());
        return files;
    }

    private Map<String, String> metadataFiles(Edition edition) {
        Map<String, String> files = new LinkedHashMap<>();
        List<String> pages = new ArrayList<>();
        List<String> articles = new ArrayList<>();
        for (Page page : pages(edition)) {
            pages.add("{\"pageNumber\":" + page.number() + ",\"pageDocId\":" + page.pageDocId() + ",\"department\":"
                    + json(page.department()) + ",\"articleIds\":[" + page.articleId() + "]}");
            articles.add("{\"articleId\":" + page.articleId() + ",\"pageNumber\":" + page.number() + ",\"title\":"
                    + json(page.title()) + "}");
        }
        List<String> inlays = new ArrayList<>();
        for (Edition inlay : inlays(edition)) {
            inlays.add(String.valueOf(inlay.id()));
        }
        files.put("pages.json", "[" + String.join(",", pages) + "]");
        files.put("articles.json", "[" + String.join(",", articles) + "]");
        files.put("editions.json", "{\"editionId\":" + edition.id() + ",\"editionDefId\":" + edition.def().id()
                + ",\"publicationDate\":\"" + edition.date() + "\",\"pageCount\":" + edition.def().pageCount()
                + ",\"inlayEditionIds\":[" + String.join(",", inlays) + "]}");
        files.put("publications.json", "{\"id\":" + edition.def().id() + ",\"name\":" + json(edition.def().name())
                + ",\"publicationInterval\":" + json(edition.def().publicationInterval()) + "}");
        return Collections.unmodifiableMap(files);
    }

    private static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
