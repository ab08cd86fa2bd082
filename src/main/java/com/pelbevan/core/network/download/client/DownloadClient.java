/*
 * Contract for starting a file download under a caller-chosen id and for cancelling it later by
 * that same id; events go to the given listener.
 */
package com.pelbevan.core.network.download.client;

import com.pelbevan.core.network.download.IFileDownloadListener;

/**
 * Downloads single files to a path relative to the files root.
 */
public interface DownloadClient {
    void download(long downloadId, String url, String fileName, IFileDownloadListener fileDownloadListener);

    void cancelDownload(long downloadId);
}
