/*
 * Checks the three outcomes of MetaService for an edition's metadata: an edition known but without
 * file data, one whose file data points at a metadata JSON file, and one never stored. The service
 * takes the file path from the database and reads the file through MetaJsonParser, and its answer
 * reaches a PromiseImpl through MetaListener.
 */
package com.pelbevan.core.react_modules.meta.service;

import android.content.Context;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.EditionDef;
import com.pelbevan.core.react_modules.meta.service.listener.MetaListener;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.RealmRepository;
import com.pelbevan.core.storage.FileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MetaServiceTest {

    @Test
    public void editionsMetadataOfADownloadedEdition() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationConfig config = new ApplicationConfig(new JsonConfigLoader(context));
        DatabaseService databaseService = new DatabaseService(new RealmRepository(context, config), config);
        XmlSerializationHelper xml = new XmlSerializationHelper();
        databaseService.createOrUpdateRealmEditionDef(xml.getSerializer().read(EditionDef.class, "<editionDef id='101' name='Daily'/>"));
        databaseService.updateEditions(Collections.singletonList(xml.getSerializer().read(Edition.class,
                "<edition editionId='10110' editionDefId='101' pageCount='1' publicationDate='2024-05-10'/>")), false);
        MetaService metaService = new MetaService(databaseService, new MetaJsonParser(new FileService(context)));

        PromiseImpl notDownloaded = new PromiseImpl();
        // Edition 10110 exists but no file data has been inserted yet, so the request is rejected
        // with code "3".
        metaService.getEditionMeta(10110, new MetaListener(notDownloaded));
        assertEquals("3", notDownloaded.getCode());

        // The file is written to the app cache directory and its absolute path is stored; the
        // service returns its content as the raw JSON string under meta.json, not parsed into
        // fields.
        File json = new File(context.getCacheDir(), "editions.json");
        Files.write(json.toPath(), "{\"title\":\"Daily\"}".getBytes(StandardCharsets.UTF_8));
        ExtraEditionFileData extraEditionFileData = new ExtraEditionFileData();
        extraEditionFileData.setEditionsMetadataLocationPath(json.getAbsolutePath());
        // The file data carries only the extra data with the metadata path and no pages.
        databaseService.insertEditionFileData(10110, null, extraEditionFileData, 100);
        PromiseImpl meta = new PromiseImpl();
        metaService.getEditionMeta(10110, new MetaListener(meta));
        assertEquals("{\"title\":\"Daily\"}", ((ReadableMap) meta.getValue()).getMap("meta").getString("json"));

        PromiseImpl missing = new PromiseImpl();
        // Edition 10111 was never stored and gives code "4", the same code EditionServiceTest
        // expects for a missing edition.
        metaService.getEditionMeta(10111, new MetaListener(missing));
        assertEquals("4", missing.getCode());
    }
}
