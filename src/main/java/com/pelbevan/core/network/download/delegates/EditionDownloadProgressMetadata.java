/*
 * Snapshot of an edition download's state for listeners, taken from an EditionDownloadDataDelegate
 * by from().
 */
package com.pelbevan.core.network.download.delegates;

import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmPageMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * What an edition download has reached, handed to progress and open events.
 */
public class EditionDownloadProgressMetadata {
    private int editionPageCount;
    private List<RealmPageMeta> realmPageMetas;
    private ExtraEditionFileData extraEditionFileData;

    /**
     * Private, so instances come only from from().
     */
    private EditionDownloadProgressMetadata(int editionPageCount, List<RealmPageMeta> realmPageMetas, ExtraEditionFileData extraEditionFileData) {
        this.editionPageCount = editionPageCount;
        this.realmPageMetas = realmPageMetas;
        this.extraEditionFileData = extraEditionFileData;
    }

    public static EditionDownloadProgressMetadata from(EditionDownloadDataDelegate editionDownloadDataDelegate) {
        // The list itself is copied, but its RealmPageMeta objects and the extra file data object
        // are shared with the delegate. Status changes and merged paths made afterwards therefore
        // still show here. The delegate's init must already have set the edition.
        return new EditionDownloadProgressMetadata(editionDownloadDataDelegate.getEdition().getPageCount(),
                new ArrayList<>(editionDownloadDataDelegate.getRealmPageMetas()),
                editionDownloadDataDelegate.getExtraEditionFileData());
    }

    public int getEditionPageCount() {
        return editionPageCount;
    }

    public List<RealmPageMeta> getRealmPageMetas() {
        return realmPageMetas;
    }

    public ExtraEditionFileData getExtraEditionFileData() {
        return extraEditionFileData;
    }
}
