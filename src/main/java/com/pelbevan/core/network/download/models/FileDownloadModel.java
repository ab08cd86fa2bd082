/*
 * Immutable pair of download url and relative file path. The path also serves as the key that ties
 * a finished download back to its page data in EditionDownloadDataDelegate.
 */
package com.pelbevan.core.network.download.models;

/**
 * One file to download: its url and its path relative to the files root.
 */
public class FileDownloadModel {
    private String downloadUrl;
    private String filePath;

    public FileDownloadModel(String downloadUrl, String filePath) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "FileDownloadModel{downloadUrl='" + downloadUrl + "', filePath='" + filePath + "'}";
    }
}
