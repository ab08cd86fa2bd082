/*
 * Reports how saving an edition ends: success with a flag telling whether it was saved completely,
 * or failure with a code. It also carries progress and edition-open events, each with the
 * download's metadata.
 */
package com.pelbevan.core.network.download;

import com.pelbevan.core.network.download.delegates.EditionDownloadProgressMetadata;
import com.pelbevan.core.react_modules.ErrorCode;

/**
 * Outcome of {@link EPaperFileManager#downloadAndSaveEdition}.
 */
public interface PersistEditionListener {
    void onSuccess(boolean completelySaved);

    void onFail(ErrorCode errorCode, String message);

    void onProgress(int percentage, EditionDownloadProgressMetadata metadata);

    void editionOpen(EditionDownloadProgressMetadata metadata, boolean downloadCompleted);
}
