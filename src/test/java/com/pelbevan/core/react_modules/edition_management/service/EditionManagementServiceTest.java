/*
 * Lists and deletes downloaded editions through EditionManagementService, wired as in the app: a
 * Realm-backed DatabaseService plus an EPaperFileManager built from real file, download and
 * extraction helpers under Robolectric. Two editions of one definition are stored and only one
 * gets a cover thumbnail. The listing is converted with EditionManagementUtils, and the outcome of
 * a deletion arrives as a JS event caught by a listener on a ReactApplicationContext.
 */
package com.pelbevan.core.react_modules.edition_management.service;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.network.download.FilesDownloadManager;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.EditionDef;
import com.pelbevan.core.network.tls.TlsConfig;
import com.pelbevan.core.react_modules.edition_management.service.listener.DeleteEditionsListener;
import com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.RealmRepository;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.storage.FilesExtractionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditionManagementServiceTest {

    @Test
    public void downloadedEditionsAreListedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationConfig config = new ApplicationConfig(new JsonConfigLoader(context));
        DatabaseService databaseService = new DatabaseService(new RealmRepository(context, config), config);
        FileService fileService = new FileService(context);
        NetworkConnectionService connection = new NetworkConnectionService(context);
        NetworkDaggerModule module = new NetworkDaggerModule();
        HttpClient httpClient = module.provideHttpClient(new HttpClient.Builder(new TlsConfig(), config));
        EditionManagementService service = new EditionManagementService(databaseService, new EPaperFileManager(
                new FileStorageHelper(fileService), databaseService,
                new FilesDownloadManager(module.provideDownloadClient(fileService, connection, httpClient), connection),
                new FilesExtractionManager(fileService, new FileStorageHelper(fileService))));

        XmlSerializationHelper xml = new XmlSerializationHelper();
        databaseService.createOrUpdateRealmEditionDef(xml.getSerializer().read(EditionDef.class, "<editionDef id='101' name='Daily'/>"));
        // Each day string builds both the edition id and the date: "09" gives edition 10109
        // published 2024-05-09, and "10" gives 10110 published 2024-05-10.
        for (String day : new String[]{"09", "10"}) {
            databaseService.updateEditions(Arrays.asList(xml.getSerializer().read(Edition.class, "<edition editionId='101"
                    + day + "' editionDefId='101' pageCount='1' publicationDate='2024-05-" + day + "'/>")), false);
            // Both editions receive file data, so the cover is the only difference between them
            // when the listing is filtered.
            databaseService.insertEditionFileData(Long.parseLong("101" + day), null, null, 100);
        }
        // Only editions with a cover are listed.
        RealmThumbnail cover = new RealmThumbnail();
        cover.setDownloadedLocationPath("/covers/10110.png");
        databaseService.updateEditionThumbnail(10110, cover);

        // Edition 10109 has file data but no cover, so only 10110 appears.
        ReadableArray listed = EditionManagementUtils.getWritableEditionsArray(service.getDownloadedEditions());
        assertEquals(1, listed.size());
        ReadableMap edition = listed.getMap(0);
        // The id comes back as a number and the date is split into parts from the publication
        // date, so day is 10.
        assertEquals(10110, edition.getDouble("id"), 0);
        assertEquals("/covers/10110.png", edition.getMap("image").getString("src"));
        assertEquals(10, edition.getMap("date").getInt("day"));

        ReactApplicationContext reactContext = new ReactApplicationContext(context);
        Map<String, ReadableMap> events = new HashMap<>();
        // Events are stored by name, so a repeated event name would overwrite earlier data, and
        // the size check counts distinct names only.
        reactContext.addJSEventListener((viewTag, eventName, data) -> events.put(eventName, (ReadableMap) data));
        // Id 99999 was never stored; deleting it together with 10110 must not add a second event.
        service.deleteEditions(Arrays.asList(10110L, 99999L), new DeleteEditionsListener(reactContext));
        assertEquals(1, events.size());
        // The event groups the deleted edition ids, as strings, under their edition definition id
        // "101".
        assertEquals("10110", events.get("editionsDeleted").getArray("101").getString(0));
        // Nothing is listed afterwards: 10110 is gone, and 10109 was never listed because it has
        // no cover.
        assertTrue(service.getDownloadedEditions().isEmpty());
    }
}
