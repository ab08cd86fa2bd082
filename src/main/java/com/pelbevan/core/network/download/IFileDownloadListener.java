/*
 * Receives the progress of one file download and its final success or failure, with error code,
 * message and cause.
 */
package com.pelbevan.core.network.download;

import com.pelbevan.core.react_modules.ErrorCode;

/**
 * Listener of a single file download.
 */
public interface IFileDownloadListener {
    void onDownloadFail(ErrorCode errorCode, String message, Throwable throwable);

    void onDownloadProgress(int progress);

    void onDownloadSuccess();
}
