/*
 * Static helpers for Realm models: cascade deletion over a list, building an edition's cover
 * thumbnail from network page docs, and finding a stored page file by key. The thumbnail helper
 * converts network PageDoc data into a RealmThumbnail whose local path comes from
 * FileStorageHelper. The file lookup compares enum text with the stored key.
 */
package com.pelbevan.core.realm.util;

import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.network.rest.models.PageDoc;
import com.pelbevan.core.network.rest.models.PageDocURL;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.persistence.RealmDeletable;
import com.pelbevan.core.storage.FileStorageHelper;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public final class RealmUtil {

    private RealmUtil() {
    }

    /**
     * Cascade-deletes every element. Each deleted element also leaves the list, so the list is
     * walked through a copy and ends empty.
     */
    public static <T extends RealmObject & RealmDeletable> void deleteRealmElementsFromListCascade(RealmList<T> realmList) {
        // Calls each element's own cascade, so a RealmPageMeta in the list also removes its boxes
        // and files.
        for (T element : new ArrayList<>(realmList)) {
            element.deleteFromRealmCascade();
        }
    }

    /**
     * The thumbnail of the edition's first page for the given key, or null when the page docs hold
     * none. Its downloaded location is where the cover download puts the file.
     */
    public static RealmThumbnail createRealmThumbnailForEdition(RealmEdition realmEdition, List<PageDoc> pageDocs,
                                                                PageDocUrlKey key, FileStorageHelper fileStorageHelper) {
        PageDoc firstPageDoc = null;
        for (PageDoc pageDoc : pageDocs) {
            // Keeps the page with the lowest page number among this edition's docs. For numbers 3,
            // 1, 2 it ends on page 1. On equal numbers the earlier doc stays, since only a
            // strictly smaller number replaces it.
            if (pageDoc.getPageMeta().getEditionId() == realmEdition.getEditionId() && (firstPageDoc == null
                    || pageDoc.getPageMeta().getPageNumber().compareTo(firstPageDoc.getPageMeta().getPageNumber()) < 0)) {
                firstPageDoc = pageDoc;
            }
        }
        if (firstPageDoc == null) {
            return null;
        }
        for (PageDocURL pageDocURL : firstPageDoc.getPageDocUrls()) {
            // Enum identity decides the match, and only the first file with this key on that page
            // is used.
            if (pageDocURL.getKey() == key) {
                RealmThumbnail realmThumbnail = new RealmThumbnail();
                realmThumbnail.setUrl(pageDocURL.getUrl());
                realmThumbnail.setWidth(pageDocURL.getWidth());
                realmThumbnail.setHeight(pageDocURL.getHeight());
                realmThumbnail.setType(pageDocURL.getDocType());
                // The local path is built from the edition id and doc type, not from the url.
                realmThumbnail.setDownloadedLocationPath(fileStorageHelper.getAbsolutePathForFilename(
                        fileStorageHelper.getEditionCoverFilePath(true, realmEdition.getEditionId(), pageDocURL.getDocType())));
                return realmThumbnail;
            }
        }
        return null;
    }

    /**
     * The page's file of the given key, or null.
     */
    public static RealmPageDocURL getRealmPageDocUrl(RealmPageMeta realmPageMeta, PageDocUrlKey key) {
        for (RealmPageDocURL realmPageDocURL : realmPageMeta.getPageDocURLs()) {
            // key.toString() is on the left, so a stored file with no key is skipped rather than
            // failing. A null key argument throws NullPointerException.
            if (key.toString().equals(realmPageDocURL.getKey())) {
                return realmPageDocURL;
            }
        }
        return null;
    }
}
