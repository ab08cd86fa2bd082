/*
 * Immutable pair passed to FilesExtractionManager: the zip is opened from zipFilePath and each
 * entry is written under extractDirPath, both resolved against the external files root.
 */
package com.pelbevan.core.storage.models;

/**
 * A zip file and the directory it is extracted into, both relative to the files root.
 */
public class FileExtractionModel {
    private String zipFilePath;
    private String extractDirPath;

    public FileExtractionModel(String zipFilePath, String extractDirPath) {
        this.zipFilePath = zipFilePath;
        this.extractDirPath = extractDirPath;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public String getExtractDirPath() {
        return extractDirPath;
    }
}
