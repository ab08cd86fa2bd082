package com.pelbevan.core.network.download.models.enums;

/**
 * Download status for a edition persistence call
 * */
public enum ParallelDownloadStatus {
    /**
     * Currently downloading files
     */
    DOWNLOADING,
    /**
     * File download has failed
     */
    FAILED
}
