/*
 * Runs a batch of file downloads through a DownloadClient, either one after another or all at
 * once, and reports per-file results, throttled overall progress and one final batch result to a
 * FilesDownloadListener. downloadFiles is the entry point: it rejects a batch id that is already
 * running and then hands off to the serial chain or the parallel fan-out. A batch id is the
 * caller's handle, and each file gets its own client id from DownloadUtil. serialKeys,
 * parallelKeys and cancelKeys are shared by all batches and changed inside download callbacks, and
 * cancelDownload uses them to find the client downloads to stop.
 */
package com.pelbevan.core.network.download;

import android.util.Log;
import android.util.LongSparseArray;

import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.client.DownloadClient;
import com.pelbevan.core.network.download.models.FileDownloadModel;
import com.pelbevan.core.network.download.models.ParallelDownloadMetadata;
import com.pelbevan.core.network.download.models.enums.ParallelDownloadStatus;
import com.pelbevan.core.network.download.util.DownloadUtil;
import com.pelbevan.core.react_modules.ErrorCode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class FilesDownloadManager {
    private static final String TAG = "FilesDownloadManager";
    /**
     * The step of the reported progress on every callback
     */
    private static final int DOWNLOAD_STEP = 20;
    /**
     * Only the serial chain reads this, to decide whether a failed file ends the whole batch.
     */
    private final NetworkConnectionService networkConnectionService;
    private DownloadClient retrofitDownloadService;
    /**
     * A map for holding the ids of started serial downloads.
     * Keys are the batch ids that are returned to the user as a response to a file
     * download request.
     * <p>
     * Values are the ids passed to {@link DownloadClient} for the currently running individual download.
     */
    private HashMap<Long, Long> serialKeys = new HashMap<>();

    /**
     * A map for holding the ids of started parallel downloads.
     * Keys are the batch ids that are returned to the user as a response to a file
     * download request.
     * <p>
     * Values are the ids passed to {@link DownloadClient} for each individual download.
     */
    private LongSparseArray<Set<Long>> parallelKeys = new LongSparseArray<>();

    /**
     * A list of keys of the downloads that are cancelled manually
     */
    private Set<Long> cancelKeys = new HashSet<>();

    @Inject
    public FilesDownloadManager(final DownloadClient retrofitDownloadService, final NetworkConnectionService networkConnectionService) {
        this.retrofitDownloadService = retrofitDownloadService;
        this.networkConnectionService = networkConnectionService;
    }

    /**
     * An empty list reports success without adding an entry to serialKeys. Otherwise the chain
     * starts at index 0 with zero progress reported.
     */
    private void downloadFilesSerial(final long id, final boolean failOnFailedDownload,
                                     final List<FileDownloadModel> files,
                                     final FilesDownloadListener filesDownloadListener) {
        int filesToDownloadCount = files.size();
        if (filesToDownloadCount < 1) {
            filesDownloadListener.onDownloadSuccess();
        } else {
            downloadChain(failOnFailedDownload, id, files, 0, 0, filesDownloadListener);
        }
    }

    /**
     * The duplicate-id check runs before the empty check, so a reused id fails even with no files.
     * An empty list succeeds at once, with no progress callbacks.
     */
    public void downloadFiles(final boolean isParallel,
                              final boolean failOnFailedDownload,
                              final long id,
                              final List<FileDownloadModel> files,
                              final FilesDownloadListener filesDownloadListener) {
        if (serialKeys.containsKey(id) || parallelKeys.get(id) != null) {
            String errorMessage = "(BUG) there is already download " +
                    "with the id " + id;
            Log.w(TAG, errorMessage);
            // A fresh Throwable is created only to fill the listener's throwable argument.
            filesDownloadListener.onDownloadFail(ErrorCode.INTERNAL_ERROR, errorMessage, new Throwable());
            return;
        }
        if (files.isEmpty()) {
            filesDownloadListener.onDownloadSuccess();
            return;
        }

        if (isParallel) {
            downloadFilesParallel(id, failOnFailedDownload, files, filesDownloadListener);
        } else {
            downloadFilesSerial(id, failOnFailedDownload, files, filesDownloadListener);
        }
    }

    /**
     * This method is public and, unlike downloadFiles, does no duplicate-id check. It builds
     * metadata sized to the file count and starts every file, each with its own listener. All of
     * those listeners share the metadata and the batch's entry in parallelKeys.
     */
    public void downloadFilesParallel(final long id,
                                      final boolean failOnSingleDownloadFail,
                                      final List<FileDownloadModel> files,
                                      final FilesDownloadListener filesDownloadListener) {

        final ParallelDownloadMetadata parallelDownloadMetadata = new ParallelDownloadMetadata(files.size());
        // The set is registered before any download starts, because the callbacks and the tracking
        // line at the end of the loop look it up by batch id.
        parallelKeys.put(id, new HashSet<Long>());

        for (final FileDownloadModel data : files) {
            final long downloadId = DownloadUtil.createID();
            retrofitDownloadService.download(
                    downloadId,
                    data.getDownloadUrl(),
                    data.getFilePath(),
                    new IFileDownloadListener() {
                        // Holds the last percentage this one file reported, so each callback adds
                        // only the change since then to the batch total.
                        private int currentProgress = 0;

                        @Override
                        public void onDownloadFail(ErrorCode errorCode, String errorMessage, Throwable throwable) {

                            // The failure is counted first so that isLastFile below already
                            // includes this file.
                            parallelDownloadMetadata.incrementFailedDownloads();
                            if (parallelKeys.get(id) != null) {
                                parallelKeys.get(id).remove(downloadId);
                            }

                            // Per-file failures are reported only while the batch is still
                            // DOWNLOADING. Once the batch is FAILED, the failures of downloads
                            // cancelled because of it are not reported.
                            if (parallelDownloadMetadata.getParallelDownloadStatus() == ParallelDownloadStatus.DOWNLOADING) {
                                filesDownloadListener.onFileDownloadFail(data);
                                // cancelDownload puts the batch id in cancelKeys, so the failure
                                // that cancelling produces is treated like a fatal failure. The
                                // first such error is stored as the batch error.
                                if (failOnSingleDownloadFail || cancelKeys.contains(id)) {
                                    // Mark the whole batch as failed and cancel the remaining downloads
                                    parallelDownloadMetadata.setParallelDownloadStatus(ParallelDownloadStatus.FAILED);
                                    parallelDownloadMetadata.setErrorData(errorCode, errorMessage, throwable);
                                    // This file's id was already removed from the set above, so
                                    // only the other running downloads are cancelled.
                                    cancelParallelDownload(id);
                                    cancelKeys.remove(id);
                                }
                            }

                            // Whichever callback finishes the last file, success or failure, sends
                            // the single batch result and clears the batch's bookkeeping.
                            if (parallelDownloadMetadata.isLastFile()) {
                                parallelKeys.remove(id);
                                cancelKeys.remove(id);
                                if(parallelDownloadMetadata.getParallelDownloadStatus() == ParallelDownloadStatus.FAILED){
                                    // On this path the error passed to this callback is reported,
                                    // not the stored error data.
                                    filesDownloadListener.onDownloadFail(errorCode, errorMessage, throwable);
                                    return;
                                }
                                filesDownloadListener.onDownloadSuccess();
                            }
                        }

                        @Override
                        public void onDownloadProgress(int progressPercentage) {
                            if (parallelDownloadMetadata.getParallelDownloadStatus() == ParallelDownloadStatus.DOWNLOADING) {
                                // Each file counts for 1/total of the batch. For example, with 4
                                // files, a file going from 0% to 50% adds 0.25 * 50 = 12.5 to the
                                // batch progress.
                                parallelDownloadMetadata.setDownloadProgress(parallelDownloadMetadata.getDownloadProgress() + 1.0 / parallelDownloadMetadata.getTotalNumberOfDownloads() * (progressPercentage - currentProgress));
                                currentProgress = progressPercentage;
                                double reportedProgress = parallelDownloadMetadata.getReportedDownloadProgress();
                                double actualProgress = parallelDownloadMetadata.getDownloadProgress();
                                // Progress is reported only when it passes the next multiple of
                                // DOWNLOAD_STEP above the last reported bucket. Reported 23.4
                                // gives (23 / 20) * 20 + 20 = 40, so 40.0 is not reported but 40.5
                                // is.
                                if (actualProgress > ((int) reportedProgress / DOWNLOAD_STEP) * DOWNLOAD_STEP + DOWNLOAD_STEP) {
                                    parallelDownloadMetadata.setReportedDownloadProgress(actualProgress);
                                    filesDownloadListener.onDownloadProgress((int) actualProgress);
                                }
                            }
                        }

                        @Override
                        public void onDownloadSuccess() {
                            // The success is counted before isLastFile is checked, just as on the
                            // failure path.
                            parallelDownloadMetadata.incrementSucceededDownloads();
                            if (parallelKeys.get(id) != null) {
                                parallelKeys.get(id).remove(downloadId);
                            }

                            if (parallelDownloadMetadata.getParallelDownloadStatus() == ParallelDownloadStatus.DOWNLOADING) {
                                filesDownloadListener.onFileDownloadSuccess(data);

                            }
                            if (parallelDownloadMetadata.isLastFile()) {
                                parallelKeys.remove(id);
                                cancelKeys.remove(id);

                                if (parallelDownloadMetadata.getParallelDownloadStatus() == ParallelDownloadStatus.FAILED) {
                                    // The batch failed earlier, so the error stored when it was
                                    // marked FAILED is reported even though this last file
                                    // succeeded.
                                    filesDownloadListener.onDownloadFail(parallelDownloadMetadata.getErrorCode(), parallelDownloadMetadata.getErrorMessage(), parallelDownloadMetadata.getThrowable());
                                    return;
                                }
                                filesDownloadListener.onDownloadSuccess();
                            }
                        }
                    });

            //Keep track of each file download of the batch. This will be used for cancelling the batch.
            parallelKeys.get(id).add(downloadId);
        }
    }

    /**
     * A serial id is cancelled directly. A parallel id is first marked in cancelKeys. An unknown
     * id is only logged, and no listener callback is made.
     */
    public void cancelDownload(final long id) {
        if (serialKeys.containsKey(id)) {
            cancelSerialDownload(id);
        } else if (parallelKeys.get(id) != null) {
            // The mark must be set before cancelling, so the resulting failure callbacks turn the
            // batch into FAILED.
            cancelKeys.add(id);
            cancelParallelDownload(id);
        } else {
            Log.d(TAG, "cancelDownload: there is no ongoing download to cancel with the provided id");
        }
    }

    /**
     * Removing through the iterator empties the set as each id is cancelled, which avoids a
     * ConcurrentModificationException from changing the set during iteration.
     */
    private void cancelParallelDownload(final long key) {
        Set<Long> keys = parallelKeys.get(key);
        if (keys != null) {
            for (Iterator<Long> iterator = keys.iterator(); iterator.hasNext(); ) {
                Long id = iterator.next();
                retrofitDownloadService.cancelDownload(id);
                iterator.remove();
            }
        }
    }

    private void cancelSerialDownload(final long key) {
        if (serialKeys.containsKey(key)) {
            // The failure callback of the cancelled download finds this mark and ends the chain
            // instead of moving on to the next file.
            cancelKeys.add(key);
            // containsKey was checked above, and the map holds only non-null ids, so unboxing here
            // cannot meet null.
            long retrofitKey = serialKeys.get(key);
            retrofitDownloadService.cancelDownload(retrofitKey);
            // The mapping is dropped at once, so a second cancel for this batch is only logged.
            serialKeys.remove(key);
        }
    }

    /**
     * Downloads the file at currentDownloadIndex. Its callbacks then start the next file by
     * calling this method again, so each serial batch has at most one download running. serialKeys
     * is updated each time, so a cancel always reaches the current file.
     */
    private void downloadChain(final boolean failOnFailedDownload,
                               final long id,
                               final List<FileDownloadModel> files,
                               final int currentDownloadIndex,
                               final int totalDownloadProgress,
                               final FilesDownloadListener filesDownloadListener) {
        final int totalNumberOfDownloads = files.size();
        final FileDownloadModel fileData = files.get(currentDownloadIndex);

        final long downloadId = DownloadUtil.createID();
        serialKeys.put(id, downloadId);

        retrofitDownloadService.download(
                downloadId,
                fileData.getDownloadUrl(),
                fileData.getFilePath(),
                new IFileDownloadListener() {
                    // Holds the last reported batch progress and passes it on to the next file, so
                    // throttling carries on across files.
                    private int totalProgress = totalDownloadProgress;

                    @Override
                    public void onDownloadFail(ErrorCode errorCode, String errorMessage, Throwable throwable) {
                        filesDownloadListener.onFileDownloadFail(fileData);

                        // The batch stops on the first failure if the device is offline, if
                        // failOnFailedDownload is set, or if it was cancelled. Otherwise the
                        // failed file is skipped.
                        if (networkConnectionService.isNotConnected() || failOnFailedDownload || cancelKeys.contains(id)) {
                            cancelKeys.remove(id);
                            serialKeys.remove(id);
                            filesDownloadListener.onDownloadFail(errorCode, errorMessage, throwable);
                            return;
                        }

                        int nextIndex = currentDownloadIndex + 1;

                        // If the failed file was the last one and the batch did not stop, the
                        // batch still reports success. Earlier failures were reported only through
                        // onFileDownloadFail.
                        if (nextIndex == totalNumberOfDownloads) {
                            cancelKeys.remove(id);
                            serialKeys.remove(id);
                            filesDownloadListener.onDownloadSuccess();
                            return;
                        }

                        downloadChain(
                                failOnFailedDownload,
                                id,
                                files,
                                nextIndex,
                                totalProgress, filesDownloadListener);
                    }

                    @Override
                    public void onDownloadProgress(int progressPercentage) {
                        Log.d(TAG, "onDownloadProgress: individual progress -> " + progressPercentage);
                        int progressPercentageFileDownloaded = currentDownloadIndex;
                        // Finished files count fully and the current file counts in proportion.
                        // With 4 files at index 1 and 60% done: 1 / 4 * 100 + 0.25 * 60 = 25 + 15
                        // = 40.
                        int currentProgress = (int) ((float) progressPercentageFileDownloaded / (float) totalNumberOfDownloads * 100f + ((float) 1 / (float) totalNumberOfDownloads) * (float) progressPercentage);

                        // With totalProgress at 20, the threshold is (20 / 20) * 20 + 20 = 40, so
                        // 40 is not reported but 41 is.
                        if (currentProgress > (totalProgress / DOWNLOAD_STEP) * DOWNLOAD_STEP + DOWNLOAD_STEP) {
                            totalProgress = currentProgress;
                            filesDownloadListener.onDownloadProgress(currentProgress);
                        }
                    }

                    @Override
                    public void onDownloadSuccess() {
                        filesDownloadListener.onFileDownloadSuccess(fileData);

                        int nextIndex = currentDownloadIndex + 1;

                        if (nextIndex == totalNumberOfDownloads) {
                            cancelKeys.remove(id);
                            serialKeys.remove(id);
                            filesDownloadListener.onDownloadSuccess();
                            return;
                        }

                        // totalProgress is passed on, so the next file's listener starts from the
                        // progress value reported last.
                        downloadChain(
                                failOnFailedDownload,
                                id,
                                files,
                                nextIndex,
                                totalProgress,
                                filesDownloadListener);
                    }
                });
    }
}
