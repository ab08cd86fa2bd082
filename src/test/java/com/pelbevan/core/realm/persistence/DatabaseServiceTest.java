/*
 * Checks the Realm database service against editions and definitions parsed from XML with the
 * app's serializer. setUp builds the service through the generated Dagger factories, stores
 * definitions 10 and 20, stores editions 1 and 2 as main editions of 10 (edition 1 pointing to
 * inlay edition 3), and stores edition 3 under 20 as a supplement. Each test then writes through
 * the service and reads back through the specification classes. The tests cover repeated storage,
 * thumbnails, download status and progress, partial and full deletion, and clearing the database
 * while keeping the default preference.
 */
package com.pelbevan.core.realm.persistence;

import android.content.Context;

import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.EditionDef;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.storefront.service.models.StorefrontRealmEditionDef;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.pelbevan.core.realm.RealmToStoreFrontMapper;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus;
import com.pelbevan.core.realm.persistence.specification.DownloadedEditionsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionDefsByIdsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionDefsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionsByIdsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionsByParentIdSpecificationSortedDescending;
import com.pelbevan.core.realm.persistence.specification.UserPreferenceSpecification;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.realm.RealmList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DatabaseServiceTest {

    private DatabaseService databaseService;

    @Before
    public void setUp() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final ApplicationConfig config = new ApplicationConfig(new JsonConfigLoader(context));
        // The factories take providers, so each lambda hands over the same context and config
        // instance.
        databaseService = DatabaseService_Factory.create(
                RealmRepository_Factory.create(() -> context, () -> config), () -> config).get();
        // Only definition 10 is marked subscribed; definition 20 carries just an id and a name.
        databaseService.createOrUpdateRealmEditionDef(xml(EditionDef.class,
                "<editionDef id='10' name='Daily' subscribed='true' sort='2' publicationInterval='daily'/>"));
        databaseService.createOrUpdateRealmEditionDef(xml(EditionDef.class, "<editionDef id='20' name='Inlay'/>"));
        // With the flag false, editions 1 and 2 are stored as main editions of definition 10;
        // edition 1's inner element names edition 3 of definition 20 as its inlay.
        databaseService.updateEditions(Arrays.asList(
                edition(1, 10, "2024-01-02", "<inlayEditionDef editionDefId='20' editionId='3'/>"),
                edition(2, 10, "2024-01-03", "")), false);
        // With the flag true, edition 3 is stored as a supplement, as the supplement assertions
        // below confirm.
        databaseService.updateEditions(Collections.singletonList(edition(3, 20, "2024-01-02", "")), true);
    }

    @Test
    public void storedDefsAndEditionsAreReadBackBySpecifications() throws Exception {
        // Storing an edition again neither duplicates it nor links it twice to its def.
        databaseService.updateEditions(Collections.singletonList(edition(1, 10, "2024-01-02", "")), false);

        // Definition 10 lists only its two main editions; definition 20 lists none, so the
        // supplement stored under it is not linked to its edition list.
        List<StorefrontRealmEditionDef> defs = databaseService.getStoreFrontRealmEditionDefs(new EditionDefsSpecification(), false);
        assertEquals(2, defs.size());
        assertEquals(2, defs.get(0).getRealmEditionDef().getEditions().size());
        assertTrue(defs.get(1).getRealmEditionDef().getEditions().isEmpty());
        assertEquals(1, databaseService.getStoreFrontRealmEditionDefs(new EditionDefsByIdsSpecification(new Long[]{20L}), false).size());

        // Editions of definition 10 come back newest first: edition 2 is dated 2024-01-03 and
        // edition 1 is dated 2024-01-02.
        assertEquals(Arrays.asList(2L, 1L), ids(databaseService.query(new EditionsByParentIdSpecificationSortedDescending(10))));
        assertEquals(Arrays.asList(1L, 3L), ids(databaseService.query(new EditionsByIdsSpecification(new Long[]{1L, 3L}))));
        // An empty id array matches nothing; it does not match everything.
        assertTrue(databaseService.query(new EditionsByIdsSpecification(new Long[0])).isEmpty());

        RealmEdition main = databaseService.queryFirst(new EditionByIdSpecification(1));
        RealmEdition supplement = databaseService.queryFirst(new EditionByIdSpecification(3));
        assertEquals(EditionDownloadedStatus.NONE, main.getDownloadStatus());
        // Main status comes from the false flag in setUp, and subscribed comes from the XML
        // attribute.
        assertTrue(main.isMain() && !main.isSupplement() && main.isSubscribed());
        assertEquals(3, main.getInlayEditions().get(0).getEditionId());
        assertTrue(supplement.isSupplement() && !supplement.isMain());
        // queryFirst returns null when no edition matches.
        assertNull(databaseService.queryFirst(new EditionByIdSpecification(99)));

        // The maps given to React have the types their readers cast to.
        ReadableMap editionMap = StoreFrontUtils.editionMapFromEdition(RealmToStoreFrontMapper.from(main));
        assertEquals("10", editionMap.getString("editionDefId"));
        assertEquals("not-started", editionMap.getString("downloadStatus"));
        // The edition maps give the definition id as a string and split the publicationDate
        // 2024-01-02 into parts, so its day is 2.
        assertEquals(2, editionMap.getMap("date").getInt("day"));
        ReadableMap defMap = StoreFrontUtils.editionDefMapFromEditionDef(
                RealmToStoreFrontMapper.from(defs.get(0).getRealmEditionDef(), null));
        assertEquals("10", defMap.getString("id"));
        assertTrue(defMap.getBoolean("isSubscribed"));
    }

    @Test
    public void mainEditionOfMissingDefFails() throws Exception {
        try {
            databaseService.updateEditions(Collections.singletonList(edition(4, 30, "2024-01-02", "")), false);
            fail();
        } catch (DatabaseException expected) {
        }
    }

    @Test
    public void thumbnailIsReplacedByAStoredCopy() throws Exception {
        // The same unmanaged object is stored twice with different urls; it stays unmanaged
        // afterwards and the stored url follows the second call, so the service stores a copy each
        // time.
        RealmThumbnail thumbnail = new RealmThumbnail();
        thumbnail.setUrl("a");
        databaseService.updateEditionThumbnail(1, thumbnail);
        thumbnail.setUrl("b");
        databaseService.updateEditionThumbnail(1, thumbnail);

        assertFalse(thumbnail.isManaged());
        assertEquals("b", databaseService.queryFirst(new EditionByIdSpecification(1)).getRealmThumbnail().getUrl());
        List<StorefrontRealmEditionDef> defs = databaseService.getStoreFrontRealmEditionDefs(new EditionDefsSpecification(), true);
        // With true, the definition list carries the stored thumbnail as well.
        assertEquals("b", defs.get(0).getRealmThumbnail().getUrl());
    }

    @Test
    public void downloadStatusAndProgressAreUpdated() throws Exception {
        ExtraEditionFileData extra = new ExtraEditionFileData();
        extra.setStreamViewLocationPath("/stream");
        // Storing page data at 40 percent marks the edition as partly downloaded and keeps the
        // extra file data; the true variant of the downloaded-editions specification finds it, and
        // the false variant does not.
        databaseService.insertEditionFileData(1, Arrays.asList(page("p1", 1), page("p2", 2)), extra, 40);

        RealmEdition edition = databaseService.queryFirst(new EditionByIdSpecification(1));
        assertEquals(EditionDownloadedStatus.PARTIAL, edition.getDownloadStatus());
        assertEquals(40, edition.getDownloadProgress(), 0);
        assertEquals("/stream", edition.getExtraEditionFileData().getStreamViewLocationPath());
        assertEquals(1, databaseService.query(new DownloadedEditionsSpecification(true)).size());
        assertTrue(databaseService.query(new DownloadedEditionsSpecification(false)).isEmpty());

        // A failed file replaces the stored one of the same id; progress stops at 100.
        databaseService.updateRealmPageUrlForEdition(1, 2, docUrl("p2-pdf", RealmPageDocUrlDownloadStatus.failed), 70, false);
        edition = databaseService.queryFirst(new EditionByIdSpecification(1));
        // The update adds 70 to the stored 40, and the 110 is capped at 100; the status stays
        // partial because the last argument is false.
        assertEquals(100, edition.getDownloadProgress(), 0);
        assertEquals(EditionDownloadedStatus.PARTIAL, edition.getDownloadStatus());
        RealmList<RealmPageDocURL> urls = edition.getPagesMeta().get(1).getPageDocURLs();
        assertEquals(1, urls.size());
        assertEquals(RealmPageDocUrlDownloadStatus.failed, urls.get(0).getDownloadStatus());

        // Resetting turns page 2's failed file back to notStarted. Then page 1 succeeds with the
        // last argument true, which makes the edition FULL even though page 2 is not downloaded.
        databaseService.resetFailedDownloadsStatus(1);
        databaseService.updateRealmPageUrlForEdition(1, 1, docUrl("p1-pdf", RealmPageDocUrlDownloadStatus.succeeded), 0, true);
        edition = databaseService.queryFirst(new EditionByIdSpecification(1));
        assertEquals(EditionDownloadedStatus.FULL, edition.getDownloadStatus());
        assertEquals(RealmPageDocUrlDownloadStatus.notStarted, edition.getPagesMeta().get(1).getPageDocURLs().get(0).getDownloadStatus());
        // The page paths given to React come from each file's downloaded location, here "/files/"
        // followed by the file id.
        assertEquals("/files/p1-pdf", ((List<?>) ((Map<?, ?>) RealmToStoreFrontMapper.from(edition)
                .get("filePaths")).get("pagePaths")).get(0));
    }

    @Test
    public void deletingAnEditionDeletesItsPages() throws Exception {
        databaseService.insertEditionFileData(1, Arrays.asList(page("p1", 1), page("p2", 2)), null, 100);

        // With false the edition row stays but is reset: no pages, NONE status, zero progress, no
        // timestamp and an empty stream path.
        databaseService.deleteEdition(1, false);
        RealmEdition edition = databaseService.queryFirst(new EditionByIdSpecification(1));
        assertTrue(edition.getPagesMeta().isEmpty());
        assertEquals(EditionDownloadedStatus.NONE, edition.getDownloadStatus());
        assertEquals(0, edition.getDownloadProgress(), 0);
        assertNull(edition.getTimeStamp());
        assertEquals("", edition.getExtraEditionFileData().getStreamViewLocationPath());

        databaseService.insertEditionFileData(1, Arrays.asList(page("p1", 1), page("p2", 2)), null, 100);
        // With true the row is removed and also unlinked from its definition, leaving only edition
        // 2 there.
        databaseService.deleteEdition(1, true);
        assertNull(databaseService.queryFirst(new EditionByIdSpecification(1)));
        List<StorefrontRealmEditionDef> defs = databaseService.getStoreFrontRealmEditionDefs(new EditionDefsSpecification(), false);
        assertEquals(Collections.singletonList(2L), ids(defs.get(0).getRealmEditionDef().getEditions()));
        // Storing the pages again works: their rows went with the edition.
        databaseService.updateEditions(Collections.singletonList(edition(1, 10, "2024-01-02", "")), false);
        databaseService.insertEditionFileData(1, Collections.singletonList(page("p1", 1)), null, 50);
        assertEquals(1, databaseService.queryFirst(new EditionByIdSpecification(1)).getPagesMeta().size());
    }

    @Test
    public void preferencesStartAtTheMinimumAndDeleteAllEmptiesTheDatabase() throws Exception {
        // The preference row exists from the start, holding the configured minimum of 3.
        assertEquals(3, databaseService.queryFirst(new UserPreferenceSpecification()).getNumberOfEditionsToKeep());
        databaseService.updateNumberOfEditionsToKeep(7);
        assertEquals(7, databaseService.queryFirst(new UserPreferenceSpecification()).getNumberOfEditionsToKeep());

        // clearDatabase removes definitions, editions and the preference row alike.
        databaseService.clearDatabase();
        assertTrue(databaseService.getStoreFrontRealmEditionDefs(new EditionDefsSpecification(), true).isEmpty());
        assertTrue(databaseService.query(new EditionsByParentIdSpecificationSortedDescending(10)).isEmpty());
        assertNull(databaseService.queryFirst(new UserPreferenceSpecification()));

        // deleteAllPreferences recreates the default row at the minimum.
        databaseService.deleteAllPreferences();
        assertEquals(3, databaseService.queryFirst(new UserPreferenceSpecification()).getNumberOfEditionsToKeep());
    }

    /**
     * Parses one XML element into the given model class with the app's serializer; single-quoted
     * attributes are valid XML.
     */
    private static <T> T xml(Class<T> type, String xml) throws Exception {
        return new XmlSerializationHelper().getSerializer().read(type, xml);
    }

    /**
     * Every edition has two pages and is subscribed; its update timestamp is its publication date
     * at 10:00, and the inner XML goes inside the element, for example an inlay reference.
     */
    private static Edition edition(long id, long defId, String date, String inner) throws Exception {
        return xml(Edition.class, "<edition editionId='" + id + "' editionDefId='" + defId + "' pageCount='2' subscribed='true'"
                + " publicationDate='" + date + "' updateTS='" + date + "T10:00:00'>" + inner + "</edition>");
    }

    /**
     * Builds an unmanaged page with one notStarted file whose id is the page id plus "-pdf".
     */
    private static RealmPageMeta page(String id, int number) {
        RealmPageMeta page = new RealmPageMeta();
        page.setId(id);
        page.setPageNumber(number);
        RealmList<RealmPageDocURL> urls = new RealmList<>();
        urls.add(docUrl(id + "-pdf", RealmPageDocUrlDownloadStatus.notStarted));
        page.setPageDocURLs(urls);
        return page;
    }

    /**
     * The downloaded path is "/files/" plus the id, which is what the file-path assertion above
     * expects.
     */
    private static RealmPageDocURL docUrl(String id, RealmPageDocUrlDownloadStatus status) {
        RealmPageDocURL url = new RealmPageDocURL();
        url.setId(id);
        url.setKey("HIGHRES");
        url.setDownloadStatus(status);
        url.setDownloadedLocationPath("/files/" + id);
        return url;
    }

    /**
     * Gives the edition ids in list order, so order assertions compare sequences.
     */
    private static List<Long> ids(List<RealmEdition> editions) {
        Long[] ids = new Long[editions.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = editions.get(i).getEditionId();
        }
        return Arrays.asList(ids);
    }
}
