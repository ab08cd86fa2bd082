/*
 * Shared state of one batch of parallel downloads. It holds the number of files, how many have
 * finished either way, the batch status, the error data to report, and the progress seen and last
 * reported. Callers count each finished file once and check isLastFile to know when the batch is
 * over.
 */
package com.pelbevan.core.network.download.models;

import com.pelbevan.core.network.download.models.enums.ParallelDownloadStatus;
import com.pelbevan.core.react_modules.ErrorCode;

/**
 * Counters, progress and the first error of one parallel batch.
 */
public class ParallelDownloadMetadata {
    /**
     * Fixed at creation; a batch of 0 files counts as finished from the start.
     */
    private final int totalNumberOfDownloads;
    private int succeededDownloads;
    private int failedDownloads;
    private ParallelDownloadStatus parallelDownloadStatus = ParallelDownloadStatus.DOWNLOADING;
    /**
     * Set through setErrorData; each call overwrites all three values, so keeping the first error
     * is up to the caller.
     */
    private ErrorCode errorCode;
    private String errorMessage;
    private Throwable throwable;
    private double downloadProgress;
    /**
     * Kept apart from downloadProgress so a caller can compare the two and report only when
     * progress has moved.
     */
    private double reportedDownloadProgress;

    public ParallelDownloadMetadata(int totalNumberOfDownloads) {
        this.totalNumberOfDownloads = totalNumberOfDownloads;
    }

    public void incrementFailedDownloads() {
        failedDownloads++;
    }

    public void incrementSucceededDownloads() {
        succeededDownloads++;
    }

    public boolean isLastFile() {
        // Uses exact equality, so it is true once successes plus failures reach the total, for
        // example 3 + 2 for 5 files, whatever the mix.
        return succeededDownloads + failedDownloads == totalNumberOfDownloads;
    }

    public ParallelDownloadStatus getParallelDownloadStatus() {
        return parallelDownloadStatus;
    }

    public void setParallelDownloadStatus(ParallelDownloadStatus parallelDownloadStatus) {
        this.parallelDownloadStatus = parallelDownloadStatus;
    }

    public void setErrorData(ErrorCode errorCode, String errorMessage, Throwable throwable) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.throwable = throwable;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public double getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(double downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public double getReportedDownloadProgress() {
        return reportedDownloadProgress;
    }

    public void setReportedDownloadProgress(double reportedDownloadProgress) {
        this.reportedDownloadProgress = reportedDownloadProgress;
    }

    public int getTotalNumberOfDownloads() {
        return totalNumberOfDownloads;
    }
}
