/*
 * Receives the events of a batch of file downloads: overall progress, each file's success or
 * failure, and the end of the batch as success or as a failure with an error code, message and
 * cause.
 */
package com.pelbevan.core.network.download;

import com.pelbevan.core.network.download.models.FileDownloadModel;
import com.pelbevan.core.react_modules.ErrorCode;

/**
 * Listener of a batch of downloads started through {@link FilesDownloadManager}.
 */
public interface FilesDownloadListener {
    void onDownloadProgress(int progress);

    void onFileDownloadFail(FileDownloadModel fileDownloadModel);

    void onFileDownloadSuccess(FileDownloadModel fileDownloadModel);

    void onDownloadFail(ErrorCode errorCode, String exceptionMessage, Throwable throwable);

    void onDownloadSuccess();
}
