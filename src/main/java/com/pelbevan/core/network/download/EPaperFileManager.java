/*
 * Downloads, extracts and records offline newspaper editions, and removes them again. An edition
 * download runs in two phases: the first phase's files are downloaded and unpacked as a batch,
 * their paths and page metadata are written to the database, and then the second phase fetches the
 * remaining files one by one, unpacking and recording progress as each arrives. A per-edition
 * entry in an in-memory map holds the progress and a DOWNLOADING or CANCELED status; every
 * download and extraction callback checks it before acting, and the success, fail and cancel
 * handlers remove it. Cover thumbnails are downloaded separately under a negated id so they can be
 * cancelled without touching edition downloads.
 */
package com.pelbevan.core.network.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelbevan.core.network.download.delegates.EditionDownloadDataDelegate;
import com.pelbevan.core.network.download.delegates.EditionDownloadProgressMetadata;
import com.pelbevan.core.network.download.models.CancelErrorCallback;
import com.pelbevan.core.network.download.models.FileDownloadModel;
import com.pelbevan.core.network.download.models.OngoingEditionPersistence;
import com.pelbevan.core.network.download.models.enums.EditionPersistenceStatus;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.storefront.service.models.ThumbnailWrapper;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.storage.FilesExtractListener;
import com.pelbevan.core.storage.FilesExtractionManager;
import com.pelbevan.core.storage.models.FileExtractionModel;
import com.pelbevan.core.storage.models.PageAndArticleModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Use this manager for saving offline editions on file system.
 * <p>
 * This manager will save files for offline editions on the filesystem and fill in the database
 * as well as update file system when files are no longer needed
 */

@Singleton
public class EPaperFileManager {
    private static final String TAG = "EPaperFileManager";
    private FilesDownloadManager filesDownloadManager;

    /**
     * Listeners told about an edition removed through deleteEdition with notifyDeleted set;
     * entries are only added, never removed.
     */
    private List<DeleteEditionNotifier> deleteEditionNotifiers = new ArrayList<>();
    /**
     * Progress and status of each edition currently being persisted, keyed by edition id. A
     * missing key reads as UNDEFINED, so the presence of a key is what blocks a second download of
     * the same edition and what isEditionInProcessing reports.
     */
    private Map<Long, OngoingEditionPersistence> ongoingEditionPersistenceMap = new HashMap<>();
    /**
     * Callback to run if deleting a cancelled edition from the database fails, stored by
     * cancelEditionDownload and taken out again by handleEditionCancel.
     */
    private Map<Long, CancelErrorCallback> cancelErrorCallbackMap = new HashMap<>();

    private FileStorageHelper fileStorageHelper;
    private DatabaseService databaseService;
    private FilesExtractionManager filesExtractionManager;

    @Inject
    public EPaperFileManager(FileStorageHelper fileStorageHelper, DatabaseService databaseService, FilesDownloadManager filesDownloadManager, FilesExtractionManager filesExtractionManager) {
        this.fileStorageHelper = fileStorageHelper;
        this.databaseService = databaseService;
        this.filesDownloadManager = filesDownloadManager;
        this.filesExtractionManager = filesExtractionManager;
    }

    /**
     * Entry point for saving an edition offline. It refuses while any entry for the edition
     * exists, including one still marked CANCELED, and then picks the phase to run from the stored
     * download status: NONE starts from phase one, PARTIAL resumes phase two, and anything else is
     * reported as an already complete success.
     */
    public void downloadAndSaveEdition(final EditionDownloadDataDelegate dataDelegate, final PersistEditionListener persistEditionListener) {
        long editionId = dataDelegate.getEdition().getEditionId();
        if (getEditionPersistenceStatus(editionId) != EditionPersistenceStatus.UNDEFINED) {
            Log.w(TAG, "downloadAndSaveEdition: there is already active download on edition with id:" + editionId);
            return;
        }

        try {
            // Failed file statuses are reset before the stored edition is read, so a resumed
            // download retries them rather than keeping their failed state.
            databaseService.resetFailedDownloadsStatus(editionId);
        } catch (DatabaseException e) {
            handleEditionFail(editionId, persistEditionListener, ErrorCode.INTERNAL_ERROR, "Error while reseting the download status");
            return;
        }

        RealmEdition realmEdition;
        try {
            realmEdition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
        } catch (DatabaseException e) {
            handleEditionFail(editionId, persistEditionListener, e.getErrorCode(), e.getMessage());
            return;
        }
        // The edition row must already exist; this method only fills in file data for it and never
        // creates it.
        if (realmEdition == null) {
            Log.w(TAG, "downloadAndSaveEdition: " +
                    "Cannot download edition if it missing from the database");
            handleEditionFail(editionId, persistEditionListener, ErrorCode.INTERNAL_ERROR, "Cannot download edition if it missing from the database");
            return;
        }
        if (realmEdition.getDownloadStatus() == EditionDownloadedStatus.NONE) {
            firstDownloadPhaseForEdition(dataDelegate, persistEditionListener);
        } else if (realmEdition.getDownloadStatus() == EditionDownloadedStatus.PARTIAL) {
            // On resume, the delegate is given the page metadata saved by an earlier run before
            // the second-phase file list is read from it.
            dataDelegate.updateSecondPhaseData(realmEdition.getPagesMeta());
            // The stored progress is truncated to an int and becomes the starting point from which
            // phase two adds its share; for example a stored 25.7 resumes at 25.
            secondDownloadPhaseForEdition((int) realmEdition.getDownloadProgress(), dataDelegate, persistEditionListener);
        } else {
            Log.w(TAG, "downloadAndSaveEdition: cannot download edition that is already downloaded");
            handleEditionSuccess(editionId, persistEditionListener, true);
        }
    }

    /**
     * This method will handle the first phase download.
     * Once the first phase files are downloaded and extracted, the second phase is started.
     */
    private void firstDownloadPhaseForEdition(final EditionDownloadDataDelegate editionDownloadDataDelegate, final PersistEditionListener persistEditionListener) {
        // Phase one downloads its files as a single batch, scaling the download manager's progress
        // into this phase's share of the total, and only after every file is present does it
        // extract them, store their data and hand over to phase two.
        final long editionId = editionDownloadDataDelegate.getEdition().getEditionId();
        final List<FileDownloadModel> firstPhaseDownloadData = editionDownloadDataDelegate.getFirstPhaseDownloadData();
        final List<FileDownloadModel> secondPhaseDownloadData = editionDownloadDataDelegate.getSecondPhaseDownloadData();

        final int numberOfFirstPhaseFilesToDownload = firstPhaseDownloadData.size();
        // This phase's share of the overall progress is its share of the file count; for example 3
        // first-phase files and 9 second-phase files give 3 / 12 = 0.25, so phase one covers 0 to
        // 25 percent.
        final double firstPhaseDownloadRatio = numberOfFirstPhaseFilesToDownload / (double) (numberOfFirstPhaseFilesToDownload + secondPhaseDownloadData.size());

        // The entry is created before the download starts so that callbacks, cancelEditionDownload
        // and further download requests all see the edition as DOWNLOADING.
        ongoingEditionPersistenceMap.put(editionId, new OngoingEditionPersistence(0, EditionPersistenceStatus.DOWNLOADING));
        filesDownloadManager.downloadFiles(true, true, editionId, firstPhaseDownloadData, new FilesDownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
                Log.d(TAG, "onDownloadProgress: called");
                OngoingEditionPersistence ongoingEditionPersistence = ongoingEditionPersistenceMap.get(editionId);
                if (ongoingEditionPersistence != null) {
                    // The reported batch progress is scaled by the phase ratio and stored as the
                    // absolute progress; with a ratio of 0.25, a batch progress of 60 becomes 15.
                    ongoingEditionPersistence.updateProgress(firstPhaseDownloadRatio * progress);
                    if (ongoingEditionPersistence.shouldReportProgress()) {
                        persistEditionListener.onProgress((int) ongoingEditionPersistence.getProgress(),
                                EditionDownloadProgressMetadata.from(editionDownloadDataDelegate));
                    }
                }
            }

            @Override
            public void onFileDownloadFail(FileDownloadModel fileDownloadModel) {
                Log.d(TAG, "onFileDownloadFail: called");

            }

            @Override
            public void onFileDownloadSuccess(FileDownloadModel fileDownloadModel) {
                Log.d(TAG, "onFileDownloadSuccess: called");
                editionDownloadDataDelegate.updatePageDocUrl(RealmPageDocUrlDownloadStatus.succeeded, fileDownloadModel);
            }

            @Override
            public void onDownloadFail(ErrorCode errorCode, String exceptionMessage, Throwable throwable) {
                Log.d(TAG, "onDownloadFail: called");
                // A cancel takes priority over the failure, and when the entry is already gone
                // nothing is reported.
                if (isEditionCanceled(editionId)) {
                    handleEditionCancel(editionId);
                } else if (isEditionDownloading(editionId)) {
                    handleEditionFail(editionId, persistEditionListener, errorCode, exceptionMessage);
                }
            }

            @Override
            public void onDownloadSuccess() {
                Log.d(TAG, "onDownloadSuccess: called");

                if (isEditionCanceled(editionId)) {
                    handleEditionCancel(editionId);
                } else if (isEditionDownloading(editionId)) {
                    // This shadows the outer editionId with the same value, read again from the
                    // delegate.
                    final long editionId = editionDownloadDataDelegate.getEdition().getEditionId();
                    final int pageCount = editionDownloadDataDelegate.getEdition().getPageCount();

                    Map<String, String> filesExtractionMap = getFilesExtractionMap(editionId, pageCount);
                    // Only downloaded files whose paths appear as keys in the extraction map are
                    // unpacked; other first-phase files are left as downloaded.
                    List<FileExtractionModel> extractFiles = getExtractionFiles(filesExtractionMap,
                            editionDownloadDataDelegate.getFirstPhaseDownloadData());
                    startEditionExtractJob(extractFiles, new ExtractJobCallback() {
                        @Override
                        public void onSuccess(Map<Integer, Map<Long, String>> articles, ExtraEditionFileData extraEditionFileData) {
                            // The extracted paths are given to the delegate before the status
                            // check, so it holds them even if the edition was cancelled during
                            // extraction.
                            editionDownloadDataDelegate.setExtraEditionFileData(extraEditionFileData);

                            if (isEditionDownloading(editionId)) {
                                // Once phase one is done, progress is set to its full share,
                                // truncated; a ratio of 0.25 gives 25, and this value is also the
                                // base phase two starts from.
                                int currentProgress = (int) (firstPhaseDownloadRatio * 100);
                                try {
                                    if (ongoingEditionPersistenceMap.containsKey(editionId)) {
                                        ongoingEditionPersistenceMap.get(editionId).updateProgress(currentProgress);
                                    }
                                    // This is the only insert that passes the extra file data; the
                                    // later second-phase inserts pass null so they do not
                                    // overwrite it.
                                    databaseService.insertEditionFileData(
                                            editionId,
                                            editionDownloadDataDelegate.getRealmPageMetas(),
                                            extraEditionFileData,
                                            currentProgress);
                                } catch (DatabaseException exception) {
                                    handleEditionFail(editionId, persistEditionListener, exception.getErrorCode(), exception.getMessage());
                                    return;
                                }
                                persistEditionListener.onProgress(currentProgress, EditionDownloadProgressMetadata.from(editionDownloadDataDelegate));
                                // Phase two starts only after the database write succeeds, so a
                                // failed write ends the whole edition here.
                                secondDownloadPhaseForEdition(currentProgress, editionDownloadDataDelegate, persistEditionListener);
                            } else if (isEditionCanceled(editionId)) {
                                handleEditionCancel(editionId);
                            }
                        }

                        @Override
                        public void onFailure(ErrorCode errorCode, String exceptionMessage) {
                            if (isEditionCanceled(editionId)) {
                                handleEditionCancel(editionId);
                            } else if (isEditionDownloading(editionId)) {
                                handleEditionFail(editionId, persistEditionListener, errorCode, exceptionMessage);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Status checks read the shared map on each call, so callbacks see cancels and removals made
     * after they were registered.
     */
    private boolean isEditionDownloading(long editionId) {
        return getEditionPersistenceStatus(editionId) == EditionPersistenceStatus.DOWNLOADING;
    }

    private boolean isEditionCanceled(long editionId) {
        return getEditionPersistenceStatus(editionId) == EditionPersistenceStatus.CANCELED;
    }

    /**
     * This method will handle the second phase download.
     * Each downloaded file is extracted on its own and the progress is stored in the database.
     */
    private void secondDownloadPhaseForEdition(final int progressFromFirstPhase,
                                               final EditionDownloadDataDelegate editionDownloadDataDelegate,
                                               final PersistEditionListener persistEditionListener) {
        // Phase two downloads its files individually. Each file that arrives is counted, unpacked
        // on its own and may trigger a database write, and the end of the batch decides whether
        // the edition is reported fully or only partly downloaded.
        final long editionId = editionDownloadDataDelegate.getEdition().getEditionId();
        final List<FileDownloadModel> secondPhaseDownloadData = editionDownloadDataDelegate.getSecondPhaseDownloadData();

        final int numberOfSecondPhaseFilesToDownload = secondPhaseDownloadData.size();
        // The listener learns the edition can be opened before any second-phase file is fetched;
        // the flag tells it whether nothing remains to download.
        persistEditionListener.editionOpen(EditionDownloadProgressMetadata.from(editionDownloadDataDelegate), numberOfSecondPhaseFilesToDownload == 0);
        if (numberOfSecondPhaseFilesToDownload == 0) {
            handleEditionSuccess(editionId, persistEditionListener, true);
            return;
        }
        // Each downloaded file adds an equal slice of what phase one left; from 25 with 9 files,
        // each file adds 75 / 9 ≈ 8.33.
        final double incrementedProgressValue = (100 - progressFromFirstPhase) * (1d / numberOfSecondPhaseFilesToDownload);

        Map<String, String> filesExtractionMap = getFilesExtractionMap(editionId, editionDownloadDataDelegate
                .getEdition().getPageCount());
        // When it follows phase one the entry already exists and keeps its progress. When
        // resuming, no entry exists yet, so one is created from the stored progress.
        if (ongoingEditionPersistenceMap.containsKey(editionId)) {
            ongoingEditionPersistenceMap.get(editionId).setEditionPersistenceStatus(EditionPersistenceStatus.DOWNLOADING);
        } else {
            ongoingEditionPersistenceMap.put(editionId,
                    new OngoingEditionPersistence(progressFromFirstPhase, EditionPersistenceStatus.DOWNLOADING));
        }
        filesDownloadManager.downloadFiles(true, false, editionId, secondPhaseDownloadData, new FilesDownloadListener() {
            // Counts only files that finished while the edition was still downloading; it feeds
            // getProgress and the fully-downloaded flag.
            private int downloadedFiles = 0;
            @Override
            public void onDownloadFail(ErrorCode errorCode, String exceptionMessage, Throwable throwable) {
                Log.d(TAG, "onDownloadFail: called");
                // Unlike phase one, any failure that is not a cancel is reported even if the entry
                // was already removed.
                if (isEditionCanceled(editionId)) {
                    handleEditionCancel(editionId);
                } else {
                    handleEditionFail(editionId, persistEditionListener, errorCode, exceptionMessage);
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.d(TAG, "onDownloadProgress: called");
            }

            @Override
            public void onFileDownloadSuccess(final FileDownloadModel fileDownloadModel) {
                Log.d(TAG, "onFileDownloadSuccess: called for fileDownloadModel -> " + fileDownloadModel);
                if (isEditionDownloading(editionId)) {
                    downloadedFiles++;
                    editionDownloadDataDelegate.updatePageDocUrl(RealmPageDocUrlDownloadStatus.succeeded, fileDownloadModel);

                    OngoingEditionPersistence ongoingEditionPersistence = ongoingEditionPersistenceMap.get(editionId);
                    if (ongoingEditionPersistence != null) {
                        // The stored progress is advanced by one slice as a double, so the
                        // rounding loss of the int value written to the database does not build up
                        // here.
                        ongoingEditionPersistence.updateProgress(incrementedProgressValue + ongoingEditionPersistence.getProgress());

                        if (ongoingEditionPersistence.shouldReportProgress()) {
                            try {
                                databaseService.insertEditionFileData(
                                        editionId,
                                        editionDownloadDataDelegate.getRealmPageMetas(),
                                        // Pass null here as we should have already set property first phase
                                        // and we should not override it to null
                                        null,
                                        getProgress());
                            } catch (DatabaseException e) {
                                handleEditionFail(editionId, persistEditionListener, e.getErrorCode(), e.getMessage());
                                return;
                            }
                            persistEditionListener.onProgress((int) ongoingEditionPersistence.getProgress(),
                                    EditionDownloadProgressMetadata.from(editionDownloadDataDelegate));
                        }
                    }

                    // Each file is extracted on its own as soon as it arrives, instead of waiting
                    // for the whole batch as phase one does.
                    List<FileExtractionModel> extractFiles = getExtractionFiles(filesExtractionMap, Arrays.asList(fileDownloadModel));
                    startEditionExtractJob(extractFiles, new ExtractJobCallback() {
                        @Override
                        public void onSuccess(Map<Integer, Map<Long, String>> articles, ExtraEditionFileData extraEditionFileData) {
                            editionDownloadDataDelegate.setExtraEditionFileData(extraEditionFileData);

                            // A successful extraction reports nothing itself; completion is
                            // decided by the download batch's onDownloadSuccess.
                            if (isEditionCanceled(editionId)) {
                                handleEditionCancel(editionId);
                            }
                        }

                        @Override
                        public void onFailure(ErrorCode errorCode, String exceptionMessage) {
                            if (isEditionCanceled(editionId)) {
                                handleEditionCancel(editionId);
                            } else {
                                // A failed extraction of any single file fails the whole edition.
                                handleEditionFail(editionId, persistEditionListener, errorCode, exceptionMessage);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFileDownloadFail(FileDownloadModel fileDownloadModel) {
                Log.d(TAG, "onFileDownloadFail: called for filename -> " + fileDownloadModel);
                if (isEditionDownloading(editionId)) {
                    // The file is marked failed and the page's updated URL record is saved with
                    // 0.0 as its value, together with whether every second-phase file has been
                    // counted as downloaded so far.
                    editionDownloadDataDelegate.updatePageDocUrl(RealmPageDocUrlDownloadStatus.failed, fileDownloadModel);

                    RealmPageDocURL updatedRealmPageDocURL = editionDownloadDataDelegate
                            .getRealmPageDocUrlForFilename(fileDownloadModel.getFilePath());
                    int pageNumber = editionDownloadDataDelegate.getPageNumberForFilename(fileDownloadModel.getFilePath());

                    try {
                        databaseService.updateRealmPageUrlForEdition(editionId, pageNumber, updatedRealmPageDocURL, 0.0d,
                                downloadedFiles == numberOfSecondPhaseFilesToDownload);
                    } catch (DatabaseException e) {
                        // A database error here is only logged, so one unsaved failed file does
                        // not stop the rest of the batch.
                        Log.w(TAG, "onFileDownloadFail: ", e);
                    }
                }
            }

            @Override
            public void onDownloadSuccess() {
                Log.d(TAG, "onDownloadSuccess: called");
                // A cancel that came after the last file started still ends as a cancel.
                if (isEditionCanceled(editionId)) {
                    handleEditionCancel(editionId);
                    return;
                }
                try {
                    // The final progress is stored before success is reported, so a later resume
                    // starts from the real count of downloaded files.
                    databaseService.insertEditionFileData(
                            editionId,
                            editionDownloadDataDelegate.getRealmPageMetas(),
                            // Pass null here as we should have already set property first phase
                            // and we should not override it to null
                            null,
                            getProgress());
                } catch (DatabaseException e) {
                    handleEditionFail(editionId, persistEditionListener, e.getErrorCode(), e.getMessage());
                    return;
                }
                // The listener is told the edition is fully downloaded only if every second-phase
                // file succeeded; if any failed it still gets onSuccess, but with false.
                handleEditionSuccess(editionId, persistEditionListener, downloadedFiles == numberOfSecondPhaseFilesToDownload);
            }

            // Integer progress for the database, multiplied before dividing so small counts do not
            // truncate to zero; with a base of 25, 9 files and 4 downloaded, it gives 25 + 300 / 9
            // = 25 + 33 = 58.
            private int getProgress() {
                return progressFromFirstPhase + downloadedFiles * (100 - progressFromFirstPhase) / numberOfSecondPhaseFilesToDownload;
            }
        });
    }

    /**
     * Pairs each downloaded file with its destination when its path is a key of the map, keeping
     * the list order; an empty list is returned if none match.
     */
    private List<FileExtractionModel> getExtractionFiles(Map<String, String> filesExtractionMap
            , List<FileDownloadModel> downloadedFiles) {
        List<FileExtractionModel> fileExtractionModelList = new ArrayList<>();
        for (FileDownloadModel downloadModel : downloadedFiles) {
            if (filesExtractionMap.containsKey(downloadModel.getFilePath())) {
                fileExtractionModelList.add(new FileExtractionModel(
                        downloadModel.getFilePath(),
                        filesExtractionMap.get(downloadModel.getFilePath())
                ));
            }
        }
        return fileExtractionModelList;
    }

    /**
     * Maps each page's zip file to its page HTML destination for pages 1 to pageCount; with
     * pageCount zero or below the map stays empty.
     */
    private Map<String, String> getZipPagesExtractData(int pageCount, long editionId) {
        Map<String, String> filesExtractionMap = new HashMap<>();
        for (int i = 1; i <= pageCount; i++) {
            filesExtractionMap.put(
                    fileStorageHelper.getEditionZipPageFilePath(true, editionId, i),
                    fileStorageHelper.getPageHtmlPath(true, editionId, i)
            );
        }
        return filesExtractionMap;
    }

    /**
     * Builds the full zip-to-destination map for an edition: every page zip plus the common HTML
     * zip and the metadata zip. If two sources return the same path, the later put replaces the
     * earlier one.
     */
    private Map<String, String> getFilesExtractionMap(long editionId, int pageCount) {
        Map<String, String> filesExtractionMap = new HashMap<>();
        filesExtractionMap.putAll(getZipPagesExtractData(pageCount, editionId));
        filesExtractionMap.put(
                fileStorageHelper.getCommonHtmlZipFilePath(true, editionId),
                fileStorageHelper.getCommonHtmlPath(true, editionId)
        );
        filesExtractionMap.put(
                fileStorageHelper.getMetadataZipFilePath(true, editionId),
                fileStorageHelper.getMetadataPath(true, editionId)
        );
        return filesExtractionMap;
    }

    /**
     * Runs one extraction job and sorts each extracted file by type, collecting article paths by
     * page and article id, and the stream view and metadata paths into an ExtraEditionFileData
     * that the callback receives on success. Fresh containers are made for each job, so results
     * from different jobs never mix.
     */
    private void startEditionExtractJob(List<FileExtractionModel> extractFiles, final ExtractJobCallback extractJobCallback) {
        final Map<Integer, Map<Long, String>> articles = new HashMap<>();
        final ExtraEditionFileData extraEditionFileData = new ExtraEditionFileData();
        // The listener is built with a Handler on the calling thread's Looper; Looper.myLooper()
        // returns null on a thread that has none.
        filesExtractionManager.extractFiles(extractFiles, new FilesExtractListener(new Handler(Looper.myLooper())) {

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: called for the extraction");
                extractJobCallback.onSuccess(articles, extraEditionFileData);
            }

            @Override
            public void onFileExtracted(String filename) {
                Log.d(TAG, "onFileExtracted: called -> filename => " + filename);
                // The checks run in order and the first match wins, so a filename matching more
                // than one pattern is only recorded once; a filename matching none is ignored.
                if (fileStorageHelper.isArticleFilename(filename)) {

                    PageAndArticleModel pageAndArticleModel = fileStorageHelper.getArticlePageAndIdFromArticleFilename(filename);
                    // Article filenames that cannot be parsed into a page and article id are
                    // skipped.
                    if (pageAndArticleModel != null) {
                        int pageNumber = pageAndArticleModel.getPageNumber();
                        long articleId = pageAndArticleModel.getArticleId();

                        if (!articles.containsKey(pageNumber)) {
                            articles.put(pageNumber, new HashMap<Long, String>());
                        }
                        Map<Long, String> pageArticles = articles.get(pageNumber);
                        // A repeated article id on the same page keeps the last path extracted.
                        pageArticles.put(articleId, fileStorageHelper.getAbsolutePathForFilename(filename));
                    }
                } else if (fileStorageHelper.isStreamViewFilename(filename)) {
                    String streamViewFilePath = fileStorageHelper.getAbsolutePathForFilename(filename);
                    extraEditionFileData.setStreamViewLocationPath(streamViewFilePath);
                } else if (fileStorageHelper.isArticlesMetadata(filename)) {
                    String articlesMetadata = fileStorageHelper.getAbsolutePathForFilename(filename);
                    extraEditionFileData.setArticlesMetadataLocationPath(articlesMetadata);
                } else if (fileStorageHelper.isEditionsMetadata(filename)) {
                    String editionsMetadata = fileStorageHelper.getAbsolutePathForFilename(filename);
                    extraEditionFileData.setEditionsMetadataLocationPath(editionsMetadata);
                } else if (fileStorageHelper.isPagesMetadata(filename)) {
                    String pagesMetadata = fileStorageHelper.getAbsolutePathForFilename(filename);
                    extraEditionFileData.setPagesMetadataLocationPath(pagesMetadata);
                } else if (fileStorageHelper.isPublicationsMetadata(filename)) {
                    String publicationsMetadata = fileStorageHelper.getAbsolutePathForFilename(filename);
                    extraEditionFileData.setPublicationsMetadataLocationPath(publicationsMetadata);
                }
            }

            @Override
            public void onFail(ErrorCode errorCode, String exceptionMessage) {
                Log.d(TAG, "onFail: called for the extraction");
                extractJobCallback.onFailure(errorCode, exceptionMessage);
            }
        });
    }

    /**
     * Result of one extraction job: the collected article paths and extra file data on success, or
     * an error code and message on failure.
     */
    private interface ExtractJobCallback {
        void onSuccess(Map<Integer, Map<Long, String>> articles, ExtraEditionFileData extraEditionFileData);

        void onFailure(ErrorCode errorCode, String exceptionMessage);
    }

    /**
     * Changes only an existing entry; for an edition that is not being persisted it does nothing.
     */
    private void updateEditionPersistenceStatus(long editionId, EditionPersistenceStatus editionPersistenceStatus) {
        if (ongoingEditionPersistenceMap.containsKey(editionId)) {
            ongoingEditionPersistenceMap.get(editionId).setEditionPersistenceStatus(editionPersistenceStatus);
        }
    }

    /**
     * Cancelling only marks the entry CANCELED and stops the download; the entry stays in the map
     * so that the next download or extraction callback sees the cancel and runs
     * handleEditionCancel. An edition that is not in DOWNLOADING state is left alone, and its
     * callback is not stored.
     */
    public void cancelEditionDownload(long editionId, CancelErrorCallback cancelErrorCallback) {
        if (isEditionDownloading(editionId)) {
            updateEditionPersistenceStatus(editionId, EditionPersistenceStatus.CANCELED);
            cancelErrorCallbackMap.put(editionId, cancelErrorCallback);
            filesDownloadManager.cancelDownload(editionId);
        }
    }

    /**
     * Returns the first wrapper whose downloaded location path equals the given path, ignoring
     * case, or null if none does.
     */
    public ThumbnailWrapper findThumbnailWrapperByDownloadedPath(List<ThumbnailWrapper> thumbnailWrappers, String downloadedLocationPath) {
        for (ThumbnailWrapper thumbnailWrapper : thumbnailWrappers) {
            if (thumbnailWrapper.getRealmThumbnail().getDownloadedLocationPath().equalsIgnoreCase(downloadedLocationPath)) {
                return thumbnailWrapper;
            }
        }
        return null;
    }

    /**
     * Downloads cover images for the given editions and updates each edition's thumbnail record as
     * its file arrives. The callback always receives an empty list, on success, on batch failure
     * and for empty input.
     */
    public void updateEditionsCovers(final List<ThumbnailWrapper> thumbnailWrappers, final EditionsCoverUpdateCallback coverUpdateCallback) {
        if (thumbnailWrappers.size() == 0) {
            coverUpdateCallback.call(new ArrayList<Long>());
            return;
        }
        final List<FileDownloadModel> editionsCoverData = getEditionsCoverData(thumbnailWrappers);
        // Negating the edition definition id of the first wrapper gives this batch its own
        // download id, which cancelEditionCoversUpdate negates in the same way; all covers in the
        // batch share it.
        long downloadId = -thumbnailWrappers.get(0).getEditionDefId();// This negative value will be used to cancel this download
        filesDownloadManager.downloadFiles(true, false, downloadId, editionsCoverData, new FilesDownloadListener() {
            @Override
            public void onDownloadFail(ErrorCode errorCode, String exceptionMessage, Throwable exception) {
                Log.d(TAG, "onDownloadFail updateEditionsCoverThumbnails: called");
                coverUpdateCallback.call(new ArrayList<Long>());
            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onFileDownloadFail(FileDownloadModel fileDownloadModel) {

            }

            @Override
            public void onFileDownloadSuccess(FileDownloadModel fileDownloadModel) {
                String absolutePathForFilename = fileStorageHelper
                        .getAbsolutePathForFilename(fileDownloadModel.getFilePath());
                // The downloaded file is matched back to its wrapper by absolute path; a file with
                // no matching wrapper updates nothing.
                ThumbnailWrapper thumbnailWrapper = findThumbnailWrapperByDownloadedPath(thumbnailWrappers, absolutePathForFilename);

                if (thumbnailWrapper != null) {
                    try {
                        databaseService.updateEditionThumbnail(thumbnailWrapper.getEditionId(), thumbnailWrapper.getRealmThumbnail());
                    } catch (DatabaseException e) {
                        // A failed thumbnail update is only logged, so the remaining covers are
                        // still processed.
                        Log.e(TAG, "onFileDownloadSuccess: ", e);
                    }
                }
            }

            @Override
            public void onDownloadSuccess() {
                Log.d(TAG, "onDownloadSuccess updateEditionsCoverThumbnails: called");
                coverUpdateCallback.call(new ArrayList<Long>());
            }
        });
    }

    /**
     * Cancel editions covers update.
     * This will cancel only those download that were started through updateEditionsCovers
     */
    public void cancelEditionCoversUpdate(long editionDefId) {
        // Uses the same negation as updateEditionsCovers so that only the cover batch is stopped.
        filesDownloadManager.cancelDownload(-editionDefId);
    }

    /**
     * Builds one download per wrapper, from the thumbnail URL to a cover path chosen by edition id
     * and thumbnail type.
     */
    private List<FileDownloadModel> getEditionsCoverData(List<ThumbnailWrapper> thumbnailWrappers) {
        List<FileDownloadModel> coverData = new ArrayList<>();
        for (ThumbnailWrapper thumbnailWrapper : thumbnailWrappers) {
            RealmThumbnail realmThumbnail = thumbnailWrapper.getRealmThumbnail();
            long editionId = thumbnailWrapper.getEditionId();
            String url = realmThumbnail.getUrl();
            coverData.add(new FileDownloadModel(
                    url,
                    fileStorageHelper.getEditionCoverFilePath(true, editionId, realmThumbnail.getType()))
            );
        }
        return coverData;
    }

    /**
     * Editions with no entry read as UNDEFINED, which is the only state in which
     * downloadAndSaveEdition will start.
     */
    private EditionPersistenceStatus getEditionPersistenceStatus(long editionId) {
        if (ongoingEditionPersistenceMap.containsKey(editionId)) {
            return ongoingEditionPersistenceMap.get(editionId).getEditionPersistenceStatus();
        } else {
            return EditionPersistenceStatus.UNDEFINED;
        }
    }

    /**
     * Deletes an edition from the database and then the file system, and notifies listeners only
     * when asked. While an entry exists, nothing is deleted here and no listener is notified; a
     * DOWNLOADING edition is cancelled instead, and an entry already CANCELED is left to its
     * pending cancel.
     */
    public void deleteEdition(long editionId, boolean shouldDeleteContentOffline, boolean notifyDeleted) throws DatabaseException {
        if (ongoingEditionPersistenceMap.get(editionId) != null) {
            // An ongoing download is canceled instead; the edition is deleted when the cancel is handled
            cancelEditionDownload(editionId, null);
            return;
        }
        databaseService.deleteEdition(editionId, shouldDeleteContentOffline);
        deleteEditionFromFileSystem(editionId);
        if (notifyDeleted) {
            notifyEditionDeleted(editionId);
        }
    }

    private void deleteEditionFromFileSystem(long editionId) {
        // A failed file system delete is only logged; the database row is already gone by then.
        if (fileStorageHelper.deleteEdition(editionId)) {
            Log.d(TAG, "deleteEdition: successfully deleted from filesystem");
        } else {
            Log.w(TAG, "deleteEdition: unsuccessfully deleted from filesystem");
        }
    }

    private void notifyEditionDeleted(long editionId) {
        // Listeners are called synchronously and in the order they were added.
        for (DeleteEditionNotifier deleteEditionNotifier : deleteEditionNotifiers) {
            deleteEditionNotifier.deleted(editionId);
        }
    }

    public void addDeleteEditionNotifier(DeleteEditionNotifier deleteEditionNotifier) {
        deleteEditionNotifiers.add(deleteEditionNotifier);
    }

    /**
     * The entry is removed before the listener is called, so a listener may start a new download
     * of the same edition at once.
     */
    private void handleEditionSuccess(long editionId, PersistEditionListener persistEditionListener, boolean isEditionFullyDownloaded) {
        ongoingEditionPersistenceMap.remove(editionId);
        persistEditionListener.onSuccess(isEditionFullyDownloaded);
    }

    /**
     * Like success, removing the entry first lets the edition be downloaded again right away.
     */
    private void handleEditionFail(long editionId, PersistEditionListener persistEditionListener, ErrorCode errorCode, String exceptionMessage) {
        ongoingEditionPersistenceMap.remove(editionId);
        persistEditionListener.onFail(errorCode, exceptionMessage);
    }

    /**
     * Ends a cancelled download by dropping its entry and callback, then deleting the edition from
     * the database, keeping content marked offline, followed by its files. Files are only removed
     * if the database delete worked; otherwise the stored cancel callback, if one was given, is
     * told of the error.
     */
    private void handleEditionCancel(long editionId) {
        ongoingEditionPersistenceMap.remove(editionId);
        CancelErrorCallback cancelErrorCallback = cancelErrorCallbackMap.get(editionId);
        cancelErrorCallbackMap.remove(editionId);
        boolean isDatabaseErrorHappened = false;
        try {
            databaseService.deleteEdition(editionId, false);
        } catch (DatabaseException ignore) {
            isDatabaseErrorHappened = true;
        }
        if (!isDatabaseErrorHappened) {
            deleteEditionFromFileSystem(editionId);
        } else if (cancelErrorCallback != null) {
            cancelErrorCallback.onCancelError();
        }
    }

    /**
     * Cancels every edition that is still DOWNLOADING; entries already marked CANCELED are skipped
     * by cancelEditionDownload.
     */
    public void cancelAllDownloads() {
        for (Long editionId : ongoingEditionPersistenceMap.keySet()) {
            cancelEditionDownload(editionId, null);
        }
    }

    /**
     * True from the start of a download until it succeeds, fails or its cancel is handled,
     * including while it is marked CANCELED.
     */
    public boolean isEditionInProcessing(long editionId) {
        return ongoingEditionPersistenceMap.containsKey(editionId);
    }
}
