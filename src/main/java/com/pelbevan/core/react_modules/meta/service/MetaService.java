/*
 * Finds an edition by id in the database, reads the metadata file its record points to, and passes
 * the text to the listener after MetaUtils wraps it into a payload map. Each step can stop the
 * chain: a database failure, a missing edition, an empty metadata path or an unreadable file each
 * reports one error with its own code and returns. Only when every step succeeds is
 * metaDataRetrieved called, so the listener receives exactly one outcome per call.
 */
package com.pelbevan.core.react_modules.meta.service;

import android.text.TextUtils;
import android.util.Log;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.meta.service.listener.IMetaListener;
import com.pelbevan.core.react_modules.meta.utils.MetaUtils;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;

import java.io.IOException;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Reads the editions metadata JSON of a downloaded edition and reports only through the listener.
 */
public class MetaService {

    private static final String TAG = "MetaService";

    private DatabaseService databaseService;
    private MetaJsonParser metaJsonParser;

    @Inject
    public MetaService(DatabaseService databaseService, MetaJsonParser metaJsonParser) {
        this.databaseService = databaseService;
        this.metaJsonParser = metaJsonParser;
    }

    public void getEditionMeta(long editionId, IMetaListener listener) {
        Ensighten.evaluateEvent(this, "getEditionMeta", new Object[]{editionId, listener});
        RealmEdition edition;
        try {
            // Only DatabaseException is caught here; a null result is treated below as a missing
            // edition.
            edition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
        } catch (DatabaseException e) {
            listener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            return;
        }

        if (edition == null) {
            // No exception lies behind this case, so a new Throwable fills the cause argument.
            listener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(), "Missing edition on the database", new Throwable());
            return;
        }

        // The path stays empty until the edition's metadata has been downloaded.
        String metadataPath = edition.getExtraEditionFileData().getEditionsMetadataLocationPath();
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(metadataPath)) {
            listener.error(ErrorCode.INCOMPLETE_EDITION_DATA.getErrorCodeValue(), "Missing edition metadata", new Throwable());
            return;
        }

        String rawJson;
        try {
            rawJson = metaJsonParser.getRawJson(metadataPath);
        } catch (IOException e) {
            // Only this failure is logged; the other errors go to the listener alone.
            Log.w(TAG, "getEditionMeta: cannot read the metadata", e);
            listener.error(ErrorCode.INTERNAL_ERROR.getErrorCodeValue(), "Cannot read the edition metadata", e);
            return;
        }

        // The second argument is always a new, empty map.
        listener.metaDataRetrieved(MetaUtils.getMetaJsonPayloadMap(rawJson), new HashMap<String, String>());
    }
}
