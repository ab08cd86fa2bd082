/*
 * Callback that hands back the ids of the editions whose covers changed in a covers update.
 */
package com.pelbevan.core.network.download;

import java.util.List;

/**
 * Called once a covers update through {@link EPaperFileManager} has ended.
 */
public interface EditionsCoverUpdateCallback {
    void call(List<Long> editionIdsWithUpdatedCovers);
}
