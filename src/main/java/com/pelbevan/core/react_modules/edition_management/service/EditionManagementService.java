/*
 * Backs the edition management module with database queries and file deletion.
 * getDownloadedEditions queries through DatabaseService and converts the rows with
 * EditionManagementUtils. deleteEditions looks up each edition, removes its files through
 * EPaperFileManager and collects what it removed into one DeletedEditions for the listener.
 */
package com.pelbevan.core.react_modules.edition_management.service;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.react_modules.edition_management.service.listener.IDeleteEditionsListener;
import com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.storefront.service.models.DeletedEditions;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.DownloadedEditionsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Lists the downloaded editions and deletes their downloaded content.
 */
public class EditionManagementService {

    private DatabaseService databaseService;
    private EPaperFileManager ePaperFileManager;

    @Inject
    public EditionManagementService(DatabaseService databaseService, EPaperFileManager ePaperFileManager) {
        this.databaseService = databaseService;
        this.ePaperFileManager = ePaperFileManager;
    }

    public List<Map<String, Object>> getDownloadedEditions() throws DatabaseException {
        Ensighten.evaluateEvent(this, "getDownloadedEditions", null);
        // DownloadedEditionsSpecification(true) selects the rows, and they are converted to maps
        // before anything reaches the React layer.
        return EditionManagementUtils.toDownloadedEditions(databaseService.query(new DownloadedEditionsSpecification(true)));
    }

    /**
     * Editions missing from the database are skipped. The edition rows stay, reset to not
     * downloaded, and the store front is told about each of them. The listener is not called when
     * nothing was deleted.
     */
    public void deleteEditions(List<Long> editionIds, IDeleteEditionsListener listener) throws DatabaseException {
        Ensighten.evaluateEvent(this, "deleteEditions", new Object[]{editionIds, listener});
        DeletedEditions deletedEditions = new DeletedEditions();
        // Example: for ids [7, 9] with 9 absent, files are deleted only for 7 and one entry is
        // reported; ids [9] alone report nothing. A repeated id is looked up and processed again.
        for (long editionId : editionIds) {
            RealmEdition edition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
            if (edition == null) {
                continue;
            }
            ePaperFileManager.deleteEdition(editionId, false, true);
            // Records the edition's def id and the edition id, both as strings.
            deletedEditions.add(String.valueOf(edition.getEditionDefId()), String.valueOf(editionId));
        }
        // If an exception leaves the loop, the listener is never told about editions already
        // deleted.
        if (deletedEditions.getDeletedEditions().size() > 0) {
            listener.deleted(deletedEditions);
        }
    }
}
