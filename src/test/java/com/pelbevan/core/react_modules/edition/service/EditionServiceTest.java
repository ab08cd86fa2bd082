/*
 * Exercises EditionService against a real Realm-backed DatabaseService under Robolectric, and
 * MockEditionService on its own. The stored case first registers an edition definition, then an
 * edition parsed from XML, then its page data, because each reader looks the edition up by its id
 * and its definition id. Every reader hands its result to a listener that wraps a PromiseImpl, and
 * the assertions read the converted React Native maps back from that promise. One edition feeds
 * all three readers, so the numbers the page helper derives run through every assertion below.
 */
package com.pelbevan.core.react_modules.edition.service;

import android.content.Context;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.EditionDef;
import com.pelbevan.core.react_modules.edition.service.listener.EditionArticlesListener;
import com.pelbevan.core.react_modules.edition.service.listener.EditionBoxesListener;
import com.pelbevan.core.react_modules.edition.service.listener.EditionDepartmentsAndPagesListener;
import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.RealmRepository;
import com.pelbevan.core.storage.GeneralFileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import io.realm.RealmList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EditionServiceTest {

    /**
     * Builds one page holding a single box whose ids follow from the page number, plus a THUMBNAIL
     * document URL only when a path is given. Both RealmLists are set before anything is added to
     * them.
     */
    private static RealmPageMeta page(int number, String department, String thumbnailPath) {
        RealmPageMeta page = new RealmPageMeta();
        page.setId("p" + number);
        page.setPageNumber(number);
        page.setDepartment(department);
        RealmPageBox box = new RealmPageBox();
        box.setId(number);
        // Page 1 gets article 1011011 with data path /e/article_1011011.html, and page 3 gets
        // 1011013; the article and box assertions below rely on this arithmetic.
        box.setArticleId(1011010 + number);
        box.setArticleDataPath("/e/article_" + (1011010 + number) + ".html");
        page.setBoxes(new RealmList<RealmPageBox>());
        page.getBoxes().add(box);
        page.setPageDocURLs(new RealmList<RealmPageDocURL>());
        if (thumbnailPath != null) {
            RealmPageDocURL thumbnail = new RealmPageDocURL();
            thumbnail.setId("t" + number);
            thumbnail.setKey("THUMBNAIL");
            thumbnail.setDownloadedLocationPath(thumbnailPath);
            page.getPageDocURLs().add(thumbnail);
        }
        return page;
    }

    @Test
    public void storedEditionIsReadAndAMissingOneRejected() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationConfig config = new ApplicationConfig(new JsonConfigLoader(context));
        DatabaseService databaseService = new DatabaseService(new RealmRepository(context, config), config);
        XmlSerializationHelper xml = new XmlSerializationHelper();
        databaseService.createOrUpdateRealmEditionDef(xml.getSerializer().read(EditionDef.class, "<editionDef id='101' name='Daily'/>"));
        databaseService.updateEditions(Collections.singletonList(xml.getSerializer().read(Edition.class,
                "<edition editionId='10110' editionDefId='101' pageCount='3' publicationDate='2024-05-10'/>")), false);
        // Pages 1 and 3 share the department Front page and only page 1 has a thumbnail, so both
        // the department grouping and the empty preview case are reached.
        databaseService.insertEditionFileData(10110, Arrays.asList(
                page(1, "Front page", "/e/preview_1.png"), page(2, "City", null), page(3, "Front page", null)), null, 100);
        EditionService editionService = new EditionService(databaseService, new GeneralFileHelper());

        PromiseImpl boxes = new PromiseImpl();
        editionService.getBoxesForEdition(10110, 101, new EditionBoxesListener(boxes));
        ReadableMap edition = (ReadableMap) boxes.getValue();
        assertEquals("10110", edition.getString("id"));
        ReadableMap firstPage = edition.getArray("pages").getMap(0);
        // pageIndex here is the one-based page number, while the boxes map is keyed by box
        // position as a string, so the first box sits under "0"; its articleId comes back as a
        // number, read with getDouble and zero tolerance.
        assertEquals(1, firstPage.getInt("pageIndex"));
        assertEquals(1011011, firstPage.getMap("boxes").getMap("0").getDouble("articleId"), 0);

        PromiseImpl articles = new PromiseImpl();
        editionService.getArticlesForEdition(10110, 101, new EditionArticlesListener(articles));
        ReadableMap articlesOfEdition = (ReadableMap) articles.getValue();
        // The article map is keyed by article id, and the expected value is the box's data path
        // without its .html ending; this result carries no pages entry.
        assertEquals("/e/article_1011013", articlesOfEdition.getMap("articles").getString("1011013"));
        assertFalse(articlesOfEdition.hasKey("pages"));

        PromiseImpl departments = new PromiseImpl();
        editionService.getDepartmentsAndPagesForEdition(10110, 101, new EditionDepartmentsAndPagesListener(departments));
        ReadableArray sections = (ReadableArray) departments.getValue();
        assertEquals("City", sections.getMap(1).getString("department"));
        ReadableArray frontPages = sections.getMap(0).getArray("pages");
        // Sections come in the order their department first appears, Front page before City, and
        // each page's index is zero-based, so pages 1 and 3 become 0 and 2.
        assertEquals(0, frontPages.getMap(0).getInt("index"));
        assertEquals("file:///e/preview_1.png", frontPages.getMap(0).getString("preview"));
        assertEquals(2, frontPages.getMap(1).getInt("index"));
        assertEquals("", frontPages.getMap(1).getString("preview"));

        PromiseImpl missing = new PromiseImpl();
        // Edition 10111 was never stored, so the promise is rejected with code "4" and the message
        // below instead of resolving.
        editionService.getBoxesForEdition(10111, 101, new EditionBoxesListener(missing));
        assertEquals("4", missing.getCode());
        assertEquals("Missing edition on the database", missing.getMessage());
    }

    @Test
    public void sampleEditionWithNumberIdsAndBoxesWithoutArticlesIsConverted() {
        // MockEditionService needs no database; its ids must come out as strings.
        MockEditionService sample = new MockEditionService();
        PromiseImpl boxes = new PromiseImpl();
        sample.getBoxesForEdition(10110, 101, new EditionBoxesListener(boxes));
        ReadableMap edition = (ReadableMap) boxes.getValue();
        assertEquals("10110", edition.getString("id"));
        assertEquals("101", edition.getString("editionDefId"));
        // A box without an article must have no articleId key at all, rather than an empty or zero
        // value.
        assertFalse(edition.getArray("pages").getMap(0).getMap("boxes").getMap("0").hasKey("articleId"));

        PromiseImpl articles = new PromiseImpl();
        sample.getArticlesForEdition(10110, 101, new EditionArticlesListener(articles));
        assertEquals("10110", ((ReadableMap) articles.getValue()).getString("id"));
    }
}
