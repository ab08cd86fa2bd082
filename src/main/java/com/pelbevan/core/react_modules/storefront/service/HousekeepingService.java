package com.pelbevan.core.react_modules.storefront.service;

import android.util.Log;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.react_modules.edition_management.service.listener.IDeleteEditionsListener;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.storefront.service.models.DeletedEditions;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.DownloadedEditionsSpecification;
import com.pelbevan.core.realm.persistence.specification.UserPreferenceSpecification;

import io.realm.Sort;

import java.util.List;

import javax.inject.Inject;

/**
 * Removes the oldest fully downloaded editions so that the local copies stay within the user's
 * number of editions to keep.
 */
public class HousekeepingService {
    private static final String TAG = "HousekeepingService";
    private DatabaseService databaseService;
    private EPaperFileManager ePaperFileManager;

    @Inject
    public HousekeepingService(DatabaseService realmDatabaseService, EPaperFileManager ePaperFileManager) {
        this.databaseService = realmDatabaseService;
        this.ePaperFileManager = ePaperFileManager;
    }

    /**
     *  When the number of downloaded editions reaches the number of editions to keep, the oldest
     *  fully downloaded editions are deleted.
     *  This method will not delete any partially downloaded editions. It will attempt to delete the next oldest edition.
     * @param deleteEditionListener notified when at least one edition was deleted
     * @return the deleted editions
     * @throws DatabaseException
     */

    public DeletedEditions deleteOldEditions(IDeleteEditionsListener deleteEditionListener) throws DatabaseException {
        Ensighten.evaluateEvent(this, "deleteOldEditions", new Object[]{deleteEditionListener});
        DeletedEditions deletedEditions = new DeletedEditions();
        int numberOfEditionsToKeep = this.databaseService.queryFirst(new UserPreferenceSpecification())
                .getNumberOfEditionsToKeep();

        // Sorted ascending by timeStamp so the loop meets the oldest editions first.
        List<RealmEdition> downloadedEditions = this.databaseService.query(new DownloadedEditionsSpecification("timeStamp", Sort.ASCENDING, true));
        // Zero or more means the limit is already reached, and one more slot is freed below.
        // Example: keep 5 with 7 downloaded gives 2, so up to 3 are deleted; with 5 downloaded, 1
        // is deleted.
        int numberOfEditionsToRemove = downloadedEditions.size() - numberOfEditionsToKeep;
        //Maximum threshold not reached, return
        if (numberOfEditionsToRemove < 0) {
            Log.d(TAG, "deleteOldEditions: maximum threshold not reached, exiting the call");
            return deletedEditions;
        } else {
            int deletedEditionsCount = 0;
            // Editions that are not FULL are skipped without being counted, so deletion moves on
            // to the next oldest full edition. If too few are FULL, fewer editions than the target
            // are deleted.
            for (RealmEdition edition : downloadedEditions) {
                //Only FULL editions are removed through housekeeping
                if (!EditionDownloadedStatus.FULL.equals(edition.getDownloadStatus())) {
                    continue;
                }
                //+1 because we have to make room for 1 new edition that is about to be downloaded
                if (deletedEditionsCount >= numberOfEditionsToRemove + 1) {
                    break;
                }
                long editionId = edition.getEditionId();
                try {
                    this.ePaperFileManager.deleteEdition(editionId, false, false);
                    // Counted only after the file manager succeeds. A DatabaseException is logged
                    // and that edition is skipped, not retried.
                    deletedEditionsCount++;
                    deletedEditions.add(String.valueOf(edition.getEditionDefId()), String.valueOf(editionId));
                } catch (DatabaseException e) {
                    Log.d(TAG, "deleteOldEditions: failed to delete edition with id -> " + editionId);
                }
            }
        }
        // The listener is not called when nothing was deleted.
        if (deletedEditions.getDeletedEditions().size() > 0) {
            deleteEditionListener.deleted(deletedEditions);
        }
        return deletedEditions;
    }
}
