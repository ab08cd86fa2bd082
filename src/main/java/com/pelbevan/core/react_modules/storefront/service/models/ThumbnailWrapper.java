/*
 * Holds a cover together with the ids of its edition and its edition definition. All three are
 * fixed at construction and can only be read back.
 */
package com.pelbevan.core.react_modules.storefront.service.models;

import com.pelbevan.core.realm.models.RealmThumbnail;

/**
 * A cover to download, with the edition it belongs to.
 */
public class ThumbnailWrapper {
    private RealmThumbnail realmThumbnail;
    private long editionId;
    private long editionDefId;

    /**
     * The argument order is editionId before editionDefId, and both are long, so passing them
     * swapped still compiles.
     */
    public ThumbnailWrapper(RealmThumbnail realmThumbnail, long editionId, long editionDefId) {
        this.realmThumbnail = realmThumbnail;
        this.editionId = editionId;
        this.editionDefId = editionDefId;
    }

    public RealmThumbnail getRealmThumbnail() {
        return realmThumbnail;
    }

    public long getEditionId() {
        return editionId;
    }

    public long getEditionDefId() {
        return editionDefId;
    }
}
