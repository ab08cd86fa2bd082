/*
 * Runs the storefront: it loads publication definitions (edition defs) and editions from the REST
 * service, saves them through DatabaseService, updates cover thumbnails through EPaperFileManager,
 * and answers React-facing listeners with maps built by RealmToStoreFrontMapper. Callers asking
 * for the same data wait in queues, and one response answers all of them. A generation number,
 * integrityIndex, is replaced when the token changes or user data is deleted, so network callbacks
 * started under the old generation return without touching state. Edition downloads call getPages,
 * prepare an EditionDownloadDataDelegate and call downloadAndSaveEdition, while updating a cached
 * edition map in allEditions that listeners receive. A per-edition attempt counter makes results
 * from superseded attempts drop out.
 */
package com.pelbevan.core.react_modules.storefront.service;

import android.util.Log;

import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.DeleteEditionNotifier;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.network.download.EditionsCoverUpdateCallback;
import com.pelbevan.core.network.download.PersistEditionListener;
import com.pelbevan.core.network.download.delegates.EditionDownloadDataDelegate;
import com.pelbevan.core.network.download.delegates.EditionDownloadProgressMetadata;
import com.pelbevan.core.network.download.models.CancelErrorCallback;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.enums.DirectionType;
import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.EditionDef;
import com.pelbevan.core.network.rest.models.EditionDefs;
import com.pelbevan.core.network.rest.models.Editions;
import com.pelbevan.core.network.rest.models.FindEditionsFromDate;
import com.pelbevan.core.network.rest.models.GetEditionDefs;
import com.pelbevan.core.network.rest.models.InlayEditionDef;
import com.pelbevan.core.network.rest.models.PageDoc;
import com.pelbevan.core.network.rest.models.PageDocs;
import com.pelbevan.core.network.rest.models.response.EditionDefsResponse;
import com.pelbevan.core.network.rest.models.response.EditionsWithPageDocsResponse;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.edition_management.service.listener.DeleteEditionsListener;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.exceptions.IncompleteEditionException;
import com.pelbevan.core.react_modules.exceptions.InternalErrorException;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.pelbevan.core.react_modules.storefront.enums.EditionDefField;
import com.pelbevan.core.react_modules.storefront.enums.EditionField;
import com.pelbevan.core.react_modules.storefront.enums.FilePathField;
import com.pelbevan.core.react_modules.storefront.service.callbacks.EditionDefsFetchCallback;
import com.pelbevan.core.react_modules.storefront.service.callbacks.EditionsFetchCallback;
import com.pelbevan.core.react_modules.storefront.service.enums.EditionDefsFetchStatus;
import com.pelbevan.core.react_modules.storefront.service.listener.IDeleteUserDataListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IDownloadListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionDefListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadCancelledListener;
import com.pelbevan.core.react_modules.storefront.service.models.IReactWritable;
import com.pelbevan.core.react_modules.storefront.service.models.StorefrontRealmEditionDef;
import com.pelbevan.core.react_modules.storefront.service.models.StringWrapper;
import com.pelbevan.core.react_modules.storefront.service.models.ThumbnailWrapper;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.pelbevan.core.react_modules.user_preferences.service.UserPreferencesService;
import com.pelbevan.core.realm.RealmToStoreFrontMapper;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.models.RealmInlayEdition;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.DownloadedEditionsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionDefsByIdsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionDefsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionsByIdsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionsByParentIdSpecificationSortedDescending;
import com.pelbevan.core.realm.util.RealmUtil;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.user.UserService;
import com.pelbevan.core.util.AppDateUtils;
import com.facebook.react.bridge.ReactContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

public class StoreFrontService implements IStoreFrontService {
    private static final String TAG = "StoreFrontService";
    /**
     * Holds the id of an edition requested as a preview whose open event has not been sent yet,
     * and is set to -1 once it has been sent or is no longer owed. editionOpen compares against
     * it, so the open event fires at most once for each preview request.
     */
    long partiallyOpenedEditionId;
    private WeakReference<ReactContext> reactContextWeakReference;
    /**
     * Counts download attempts for each edition id. Each downloadEdition call stores a higher
     * number, and any getPages callback holding a lower number returns without acting.
     * resetStorefrontData does not clear it, so the numbers keep rising across resets.
     */
    private HashMap<Long, Integer> editionDownloadIndexes = new HashMap<>();
    FileStorageHelper fileStorageHelper;
    EPaperFileManager ePaperFileManager;
    /**
     * Caches storefront maps for main editions and supplements, keyed by edition id. The same map
     * objects are changed during downloads and cancellations and passed to listeners. A reset
     * replaces the whole map rather than clearing it.
     */
    private Map<Long, Map<String, Object>> allEditions = new HashMap<>();
    /**
     * Holds callers waiting for edition defs. A single success or error call drains the whole
     * queue, so callers that arrive while a load is running share its result.
     */
    private Queue<EditionDefsFetchCallback> editionDefsCallbackQueue = new LinkedList<>();
    /**
     * Holds the waiting callers for each edition def id. A key exists only while a fetch for that
     * def is outstanding, and it is removed once its callers have been answered.
     */
    private Map<Long, Queue<EditionsFetchCallback>> editionsCallbacks = new HashMap<>();
    private EPaperRestService ePaperRestService;
    /**
     * Static, so every instance draws unique generation numbers from one sequence. integrityIndex
     * is this instance's current generation. Async callbacks capture it when they start and
     * compare it when they finish.
     */
    private static AtomicLong integrityIndexProvider = new AtomicLong();
    private volatile long integrityIndex;
    private DatabaseService databaseService;
    private UserService userService;
    private ApplicationConfig applicationConfig;
    private HousekeepingService housekeepingService;
    private UserPreferencesService userPreferencesService;
    /**
     * Filled from the last successful edition-defs result and cleared on error or reset.
     * loadEditions uses it to decide whether to ask for 30 editions or 1.
     */
    private Set<Long> subscribedPublicationsIds = new HashSet<>();
    /**
     * Is IN_PROGRESS only while loadEditionDefs is waiting on REST. New requests do not start a
     * second load in that state, and the REST callbacks ignore results once the status has moved
     * back to NOT_STARTED.
     */
    private EditionDefsFetchStatus editionDefsFetchStatus = EditionDefsFetchStatus.NOT_STARTED;
    private NetworkConnectionService networkConnectionService;

    @Inject
    public StoreFrontService(EPaperRestService ePaperRestService, FileStorageHelper fileStorageHelper,
                             HousekeepingService housekeepingService, UserPreferencesService userPreferencesService,
                             EPaperFileManager ePaperFileManager, DatabaseService databaseService, UserService userService,
                             ApplicationConfig applicationConfig, NetworkConnectionService networkConnectionService) {
        this.ePaperRestService = ePaperRestService;
        this.fileStorageHelper = fileStorageHelper;
        this.ePaperFileManager = ePaperFileManager;
        this.databaseService = databaseService;
        this.userService = userService;
        this.applicationConfig = applicationConfig;
        this.housekeepingService = housekeepingService;
        this.userPreferencesService = userPreferencesService;
        this.networkConnectionService = networkConnectionService;
        // Runs after every field has been assigned, because the delete notifier it registers reads
        // allEditions and the React context reference.
        init();
    }

    @Override
    public void setReactContext(ReactContext reactContext) {
        // Held weakly so this service does not keep the React context alive, and readers must
        // handle a null from get(). setReactContext must have been called before downloadEdition
        // or the delete notifier runs, because both dereference this field.
        reactContextWeakReference = new WeakReference<>(reactContext);
    }

    private void createNewIntegrityIndex() {
        // incrementAndGet on the shared counter. For example, the first init gives generation 1
        // and a later reset gives 2, after which any callback still holding 1 fails
        // invalidIntegrity.
        integrityIndex = integrityIndexProvider.incrementAndGet();
    }

    private void init() {

        // When the file manager reports an edition's files as deleted, a cached map for that
        // edition is emptied of file paths, set to notStarted with progress 0, and pushed to React
        // through a finished listener. Editions not in allEditions, or events arriving with no
        // live React context, are ignored.
        ePaperFileManager.addDeleteEditionNotifier(new DeleteEditionNotifier() {
            @Override
            public void deleted(long editionId) {
                if (allEditions.containsKey(editionId)) {
                    ReactContext reactContext = reactContextWeakReference.get();
                    Map<String, Object> edition = allEditions.get(editionId);
                    if (reactContext != null && edition != null) {
                        resetEditionMapFiles(edition);
                        resetEditionMapDownloadStatus(edition);
                        StoreFrontUtils.createEditionFinishedListener(
                                (String) edition.get(EditionField.editionDefId.toString()),
                                String.valueOf(editionId), reactContext).finished(edition, new HashMap<>());
                    }
                }
            }
        });
        createNewIntegrityIndex();
    }

    /**
     * Replaces the filePaths entry with a new, empty structure: an empty page path list, an empty
     * article path map and an empty stream view path. A fresh map is created each time, so no two
     * editions share it.
     */
    private void resetEditionMapFiles(Map<String, Object> edition) {
        Map<String, Object> filePathsMap = new HashMap<>();
        filePathsMap.put(FilePathField.pagePaths.toString(), new ArrayList<String>());
        filePathsMap.put(FilePathField.articlePaths.toString(), new HashMap<String, String>());
        filePathsMap.put(FilePathField.streamViewPath.toString(), "");
        edition.put(EditionField.filePaths.toString(), filePathsMap);
    }

    /**
     * The new generation is set first, so every callback already in flight sees a stale number.
     * Queued edition-def and edition callers are discarded without being answered, and the fetch
     * status returns to NOT_STARTED so the next request starts a new load.
     */
    private void resetStorefrontData() {
        createNewIntegrityIndex();
        allEditions = new HashMap<>();
        editionDefsFetchStatus = EditionDefsFetchStatus.NOT_STARTED;
        subscribedPublicationsIds.clear();
        editionDefsCallbackQueue.clear();
        editionsCallbacks.clear();
    }

    /**
     * A token different from the stored one means a different user or session. In that case the
     * cover update for the given def is cancelled, when one is given, and all storefront state is
     * reset. The new token is stored in every case.
     */
    private void verifyCurrentData(String token, Long sourceEditionDefId) {
        Log.d(TAG, "verifyCurrentData: called");
        if (!userService.getToken().equals(token)) {
            if (sourceEditionDefId != null) {
                ePaperFileManager.cancelEditionCoversUpdate(sourceEditionDefId);
            }
            resetStorefrontData();
        }
        userService.setToken(token);
    }

    /**
     * Splits the defs by isUserSubscribed, maps each one with its thumbnail, rebuilds
     * subscribedPublicationsIds from the subscribed list, and then answers every queued caller
     * with both lists.
     */
    private void invokeEditionDefsCallbacksWithSuccess(
            List<StorefrontRealmEditionDef> storefrontRealmEditionDefs) {
        List<Map<String, Object>> subscribedEditionDefs = new ArrayList<>();
        List<Map<String, Object>> nonSubscribedEditionDefs = new ArrayList<>();
        for (StorefrontRealmEditionDef storefrontRealmEditionDef : storefrontRealmEditionDefs) {
            RealmEditionDef realmEditionDef = storefrontRealmEditionDef.getRealmEditionDef();
            RealmThumbnail thumbnail = storefrontRealmEditionDef.getRealmThumbnail();
            if (realmEditionDef.isUserSubscribed()) {
                subscribedEditionDefs.add(RealmToStoreFrontMapper.from(realmEditionDef, thumbnail));
            } else {
                nonSubscribedEditionDefs.add(RealmToStoreFrontMapper.from(realmEditionDef, thumbnail));
            }
        }
        // When a logged-in user has no subscribed defs, trial-issue defs are added to the
        // subscribed list. Because none are subscribed, these defs also stay in the non-subscribed
        // list from the first loop.
        if (userService.isLoggedIn() && subscribedEditionDefs.size() == 0) {
            for (StorefrontRealmEditionDef storefrontRealmEditionDef : storefrontRealmEditionDefs) {
                if (storefrontRealmEditionDef.getRealmEditionDef().isTrialIssue()) {
                    subscribedEditionDefs.add(
                            RealmToStoreFrontMapper.from(
                                    storefrontRealmEditionDef.getRealmEditionDef(),
                                    storefrontRealmEditionDef.getRealmThumbnail()));
                }
            }
        }
        Log.d(TAG, "invokeEditionDefsCallbacksWithSuccess: called");
        subscribedPublicationsIds.clear();
        for (Map<String, Object> subscribedEditionDef : subscribedEditionDefs) {
            // The mapped def holds its id as a decimal string, which is parsed back to a long for
            // the subscription set.
            long editionDefId = Long.parseLong((String) subscribedEditionDef.get(EditionDefField.id.toString()));
            subscribedPublicationsIds.add(editionDefId);
        }
        // Polling removes each callback before it is called, so each one runs once, and a callback
        // queued during the loop is answered in the same pass.
        while (!editionDefsCallbackQueue.isEmpty()) {
            EditionDefsFetchCallback callback = editionDefsCallbackQueue.poll();
            if (callback != null) {
                callback.success(subscribedEditionDefs, nonSubscribedEditionDefs);
            }
        }
        // Returning to NOT_STARTED lets the next getEditionDefs call start a new load or answer
        // from the database.
        editionDefsFetchStatus = EditionDefsFetchStatus.NOT_STARTED;
    }

    private void invokeEditionDefsCallbacksWithError
            (ErrorCode errorCode, String errorMessage, Throwable error) {
        Log.d(TAG, "invokeEditionDefsCallbacksWithError: called");
        // Clearing the set means later loadEditions calls ask for only one edition for every def,
        // until defs load successfully again.
        subscribedPublicationsIds.clear();
        while (!editionDefsCallbackQueue.isEmpty()) {
            EditionDefsFetchCallback callback = editionDefsCallbackQueue.poll();
            if (callback != null) {
                callback.error(errorCode, errorMessage, error);
            }
        }
        editionDefsFetchStatus = EditionDefsFetchStatus.NOT_STARTED;
    }

    /**
     * Returns true when the generation captured at request time differs from the current one,
     * meaning storefront data was reset while the request was running.
     */
    private boolean invalidIntegrity(long integrityIndexCopy) {
        boolean invalid = integrityIndexCopy != integrityIndex;
        if (invalid) {
            Log.i(TAG, "invalidIntegrity: detected");
        }
        return invalid;
    }

    /**
     * Marks the load as in progress, then asks REST for the configured newspaper's defs with
     * subscription data. Each def is saved, and retrieveAllFirstPagesForEditionDefs continues the
     * load, which ends in invokeEditionDefsCallbacksWithSuccess or WithError.
     */
    private void loadEditionDefs(final long integrityIndex) {
        editionDefsFetchStatus = EditionDefsFetchStatus.IN_PROGRESS;
        GetEditionDefs getEditionDefs = new GetEditionDefs(applicationConfig.getNewspaperName());
        ePaperRestService.getEditionDefsWithSubscriptions(getEditionDefs, new EPaperRestCallback<EditionDefsResponse>() {
            @Override
            public void success(EditionDefsResponse response) {
                Log.d(TAG, "success getEditionDefsWithSubscriptions: called");
                // Both checks are needed: the generation catches a token change or data deletion,
                // and the status catches a reset that happened within the same generation.
                if (invalidIntegrity(integrityIndex) ||
                        editionDefsFetchStatus != EditionDefsFetchStatus.IN_PROGRESS) {
                    return;
                }
                try {
                    List<Long> editionDefIds = new ArrayList<>();
                    EditionDefs editionDefs = response.getEditionDefs();
                    // When the response has no defs, the id list stays empty and the first-pages
                    // request is still sent, with no entries.
                    if (response.getEditionDefs() != null) {
                        for (EditionDef editionDef : editionDefs.getEditionDefs()) {
                            // Defs are saved one at a time, so a DatabaseException stops the loop
                            // part way through and fails every waiting caller.
                            databaseService.createOrUpdateRealmEditionDef(editionDef);
                            editionDefIds.add(editionDef.getId());
                        }
                    }
                    retrieveAllFirstPagesForEditionDefs(integrityIndex, editionDefIds);
                } catch (DatabaseException e) {
                    invokeEditionDefsCallbacksWithError(e.getErrorCode(), e.getMessage(), e.getCause());
                }
            }

            @Override
            public void error(ErrorCode errorCode, String message, Throwable error) {
                Log.d(TAG, "error getEditionDefsWithSubscriptions: called");
                if (invalidIntegrity(integrityIndex) ||
                        editionDefsFetchStatus != EditionDefsFetchStatus.IN_PROGRESS) {
                    return;
                }
                invokeEditionDefsCallbacksWithError(errorCode, message, error);
            }
        });
    }

    /**
     * Builds one request per def asking for a single edition, going backward from today's date,
     * and sends them all in one batch. On success, the two-argument handleEditionsFetchResponse
     * saves the editions and covers and then answers the def queue.
     */
    private void retrieveAllFirstPagesForEditionDefs(final long integrityIndex, List<Long> editionDefIds) {
        List<FindEditionsFromDate> requests = new ArrayList<>(editionDefIds.size());
        for (Long editionDefId : editionDefIds) {
            FindEditionsFromDate request = new FindEditionsFromDate(editionDefId,
                    AppDateUtils.getCurrentDateFormatted(), 1, DirectionType.BACKWARD);
            requests.add(request);
        }
        ePaperRestService.findEditionsFromDateAuth(requests, new EPaperRestCallback<EditionsWithPageDocsResponse>() {
            @Override
            public void success(EditionsWithPageDocsResponse response) {
                // No generation check is made here. The response is saved, and the check happens
                // in the covers callback before any caller is answered.
                handleEditionsFetchResponse(integrityIndex, response);
            }

            @Override
            public void error(ErrorCode errorCode, String message, Throwable error) {
                if (invalidIntegrity(integrityIndex) ||
                        editionDefsFetchStatus != EditionDefsFetchStatus.IN_PROGRESS) {
                    return;
                }
                invokeEditionDefsCallbacksWithError(errorCode, message, error);
            }
        });
    }

    /**
     * The storefront state is reset first, with a new generation, no fetch in progress and empty
     * queues, and downloads and requests are cancelled, so no late callback writes into the data
     * being removed and later requests start new fetches.
     */
    @Override
    public void deleteAllUserData(final IDeleteUserDataListener listener) {
        Log.d(TAG, "deleteAllUserData: called");
        resetStorefrontData();
        ePaperFileManager.cancelAllDownloads();
        ePaperRestService.cancelAllRequests();
        try {
            // Only editions matching DownloadedEditionsSpecification(true) have their files
            // deleted here. The remaining database content goes with clearDatabase below.
            List<RealmEdition> downloadedEditions = databaseService.query(new DownloadedEditionsSpecification(true));
            if (downloadedEditions != null && downloadedEditions.size() > 0) {
                Set<Long> notDeleted = new HashSet<>();
                for (RealmEdition downloadedEdition : downloadedEditions) {
                    long editionId = downloadedEdition.getEditionId();
                    try {
                        // A failure on one edition is recorded and the loop moves on, so the other
                        // editions are still deleted.
                        ePaperFileManager.deleteEdition(editionId, false, false);
                    } catch (DatabaseException e) {
                        notDeleted.add(editionId);
                    }
                }
                // A partial failure is reported through error without stopping the flow. The
                // database is still cleared and deletedUserData is still called, so the listener
                // can receive both.
                if (notDeleted.size() > 0) {
                    listener.error(ErrorCode.DATABASE_ERROR.getErrorCodeValue(),
                            "Some editions were not deleted " + notDeleted.toString(), new Throwable());
                }
            }
            databaseService.clearDatabase();
            // Resets the number of editions to keep to 0, passing no listener for the result.
            userPreferencesService.saveNumberOfEditionsToKeep(0, null);
            listener.deletedUserData(new HashMap<>());
        } catch (DatabaseException e) {
            listener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
        }
    }

    @Override
    public void getSubscribedEditionDefs(String token, boolean refresh,
                                         final IEditionDefListener listener) {
        Log.d(TAG, "getSubscribedEditionDefs: called");
        // getSubscribed true and getAll false make the shared callback return only the subscribed
        // list.
        getEditionDefs(true, refresh, false, token, listener);
    }

    @Override
    public void getNotSubscribedEditionDefs(String token, boolean refresh,
                                            final IEditionDefListener listener) {
        Log.d(TAG, "getNotSubscribedEditionDefs: called");
        // getSubscribed false and getAll false return only the non-subscribed list.
        getEditionDefs(false, refresh, false, token, listener);
    }

    /**
     * Shared by the three public def getters. getAll returns the subscribed defs followed by the
     * non-subscribed ones, and metadata carries the smallest lastUpdated among the returned defs.
     */
    private void getEditionDefs(final boolean getSubscribed, boolean refresh, final boolean getAll,
                                String token, final IEditionDefListener listener) {
        // A token change here resets state and drops earlier waiting callers before this caller is
        // queued.
        verifyCurrentData(token, null);
        EditionDefsFetchCallback callback = new EditionDefsFetchCallback() {
            @Override
            public void success(List<Map<String, Object>> subscribed,
                                List<Map<String, Object>> notSubscribed) {
                List<Map<String, Object>> editionDefs = new ArrayList<>();
                if (getSubscribed || getAll) {
                    editionDefs.addAll(subscribed);
                }
                if (!getSubscribed || getAll) {
                    editionDefs.addAll(notSubscribed);
                }
                long lastUpdated = findLastUpdated(editionDefs);
                Map<String, String> metadata = new HashMap<>();
                metadata.put(EditionDefField.lastUpdated.toString(), String.valueOf(lastUpdated));
                listener.editionDefsRetrieved(editionDefs, metadata);
            }

            @Override
            public void error(ErrorCode errorCode, String message, Throwable error) {
                listener.error(errorCode.getErrorCodeValue(), message, error);
            }
        };
        // The callback is queued before any source is tried, so every path answers it through the
        // queue: a database error, cached data or a REST load.
        editionDefsCallbackQueue.add(callback);
        List<StorefrontRealmEditionDef> editionDefs = null;
        try {
            // Reads the saved defs. On a DatabaseException every queued caller, this one included,
            // gets the error.
            editionDefs = databaseService.getStoreFrontRealmEditionDefs(new EditionDefsSpecification(), true);
        } catch (DatabaseException e) {
            invokeEditionDefsCallbacksWithError(e.getErrorCode(), e.getMessage(), e.getCause());
        }
        // When a load is already running, this caller just waits in the queue for it. Otherwise
        // the saved defs are used, unless refresh is set or none are saved.
        if (editionDefsFetchStatus == EditionDefsFetchStatus.NOT_STARTED) {
            if (refresh || editionDefs == null || editionDefs.size() <= 0) {
                //Should get from API
                loadEditionDefs(integrityIndex);
            } else {
                invokeEditionDefsCallbacksWithSuccess(editionDefs);
            }
        }
    }

    /**
     * Returns the smallest lastUpdated among defs that have the key, or Long.MAX_VALUE when the
     * list is empty or none has it. For example, values 500 and 300 give 300. The value must be
     * stored as a Long for the cast to work.
     */
    private long findLastUpdated(List<Map<String, Object>> editionDefs) {
        long lastUpdated = Long.MAX_VALUE;
        for (Map<String, Object> editionDef : editionDefs) {
            if (!editionDef.containsKey(EditionDefField.lastUpdated.toString())) {
                continue;
            }

            long tempLastUpdated = (long) editionDef.get(EditionDefField.lastUpdated.toString());
            lastUpdated = lastUpdated > tempLastUpdated ? tempLastUpdated : lastUpdated;
        }
        return lastUpdated;
    }

    @Override
    public void getAllEditionDefs(String token, boolean refresh, IEditionDefListener listener) {
        Log.d(TAG, "getAllEditionDefs: called");
        // getAll true returns both lists, whatever getSubscribed is.
        getEditionDefs(false, refresh, true, token, listener);
    }

    @Override
    public void getEditions(String token, long parentEditionDefId, boolean refresh, final IEditionListener listener) {
        Log.d(TAG, "getEditions: called");
        // Passing the def id lets a token change also cancel any cover update running for this
        // def.
        verifyCurrentData(token, parentEditionDefId);
        boolean startUpdate = false;
        // Only the first caller for a def creates its queue and starts a fetch. Later callers join
        // the queue until it is answered and removed.
        if (!editionsCallbacks.containsKey(parentEditionDefId)) {
            editionsCallbacks.put(parentEditionDefId, new LinkedList<EditionsFetchCallback>());
            startUpdate = true;
        }
        editionsCallbacks.get(parentEditionDefId).add(new EditionsFetchCallback() {
            @Override
            public void success(List<Map<String, Object>> editions, Map<String, String> metadata) {
                listener.editionsRetrieved(editions, metadata);
            }

            @Override
            public void error(ErrorCode errorCode, String message, Throwable error) {
                listener.error(errorCode.getErrorCodeValue(), message, error);
            }
        });
        if (startUpdate) {
            boolean editionsPopulated = false;
            if (!refresh) {
                //populate editions from DB
                editionsPopulated = populateEditions(integrityIndex, parentEditionDefId, false);
                Log.d(TAG, "Getting Editions for editionDefId: " + parentEditionDefId +
                        " from DB. Editions available: " + editionsPopulated);
            }
            if (!editionsPopulated) {
                //get editions from API
                Log.d(TAG, "Getting Editions for editionDefId: " + parentEditionDefId +
                        " from Rest API. Refresh flag: " + refresh);
                loadEditions(integrityIndex, parentEditionDefId);
            }
        }
    }

    @Override
    public void getEdition(long sourceEditionDefId, long editionId, IEditionListener listener) {
        try {
            RealmEdition realmEdition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
            if (realmEdition != null) {
                listener.editionRetrieved(RealmToStoreFrontMapper.from(realmEdition), new HashMap<>());
            } else {
                listener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(), "Missing edition on the database", new Throwable());
            }
        } catch (DatabaseException e) {
            listener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e);
        }
    }

    /**
     * Asks for 30 editions, going backward from today, for a def in subscribedPublicationsIds, and
     * 1 otherwise. That set comes from the last successful defs load and is empty after a reset.
     * When the main editions carry inlays, a second request fetches the inlay editions before
     * anything is saved.
     */
    private void loadEditions(final long integrityIndex, final long sourceEditionDefId) {
        int required = 1;
        if (subscribedPublicationsIds.contains(sourceEditionDefId)) {
            required = 30;
        }
        final String date = AppDateUtils.getCurrentDateFormatted();
        Log.d(TAG, "getEditions: date -> " + date);
        FindEditionsFromDate findEditionsFromDate = new FindEditionsFromDate(sourceEditionDefId,
                date, required, DirectionType.BACKWARD);
        ePaperRestService.findEditionsFromDateAuth(Arrays.asList(findEditionsFromDate),
                new EPaperRestCallback<EditionsWithPageDocsResponse>() {
                    @Override
                    public void success(final EditionsWithPageDocsResponse mainEditionsResponse) {
                        Log.d(TAG, "success getEditions: called");
                        if (invalidIntegrity(integrityIndex)) {
                            return;
                        }
                        // Checked here because createRequestForInlayEditions reads the editions
                        // list straight away.
                        if (mainEditionsResponse == null || mainEditionsResponse.getEditions() == null ||
                                mainEditionsResponse.getPageDocs() == null) {
                            invokeEditionsFetchCallbacksWithError(integrityIndex, sourceEditionDefId,
                                    ErrorCode.INCOMPLETE_EDITION_DATA, "Response is invalid", null);
                            return;
                        }
                        List<FindEditionsFromDate> requestList = createRequestForInlayEditions(mainEditionsResponse.getEditions());
                        // With no inlays the main response is handled alone, and considerInlays is
                        // false, so missing inlay data is not treated as an error.
                        if (requestList.size() > 0) {
                            ePaperRestService.findEditionsFromDateAuth(requestList, new EPaperRestCallback<EditionsWithPageDocsResponse>() {
                                @Override
                                public void success(EditionsWithPageDocsResponse inlayResponse) {
                                    Log.d(TAG, "success getFirstPagesForInlays: called");
                                    if (invalidIntegrity(integrityIndex)) {
                                        return;
                                    }
                                    handleEditionsFetchResponse(integrityIndex, sourceEditionDefId,
                                            mainEditionsResponse, inlayResponse, true);
                                }

                                @Override
                                public void error(ErrorCode errorCode, String message, Throwable error) {
                                    Log.d(TAG, "error getFirstPagesForInlays: called");
                                    if (invalidIntegrity(integrityIndex)) {
                                        return;
                                    }
                                    invokeEditionsFetchCallbacksWithError(integrityIndex, sourceEditionDefId,
                                            errorCode, message, error);
                                }
                            });
                        } else {
                            handleEditionsFetchResponse(integrityIndex, sourceEditionDefId,
                                    mainEditionsResponse, null, false);
                        }
                    }

                    @Override
                    public void error(ErrorCode errorCode, String message, Throwable error) {
                        Log.d(TAG, "error getEditions: called");
                        if (invalidIntegrity(integrityIndex)) {
                            return;
                        }
                        invokeEditionsFetchCallbacksWithError(integrityIndex, sourceEditionDefId,
                                errorCode, message, error);
                    }
                });
    }

    /**
     * Used by the edition-defs load. It saves the fetched first editions as main editions, builds
     * their preview thumbnails and updates their covers. When the covers are done it re-reads all
     * defs from the database and answers the def queue, so the thumbnails are already stored when
     * the defs are mapped.
     */
    private void handleEditionsFetchResponse(final long integrityIndex,
                                             EditionsWithPageDocsResponse editionResponse) {
        List<Edition> editions = editionResponse.getEditions().getEditions();
        List<PageDoc> pageDocs = editionResponse.getPageDocs().getPageDocs();
        try {
            databaseService.updateEditions(editions, false);
            final List<ThumbnailWrapper> thumbnails = updateThumbnailData(editions, pageDocs);
            ePaperFileManager.updateEditionsCovers(thumbnails, new EditionsCoverUpdateCallback() {
                @Override
                public void call(List<Long> editionIdsWithUpdatedCovers) {
                    if (invalidIntegrity(integrityIndex)) {
                        return;
                    }
                    try {
                        List<StorefrontRealmEditionDef> storefrontRealmEditionDefs = databaseService.getStoreFrontRealmEditionDefs(new EditionDefsSpecification(), true);
                        invokeEditionDefsCallbacksWithSuccess(storefrontRealmEditionDefs);
                    } catch (DatabaseException e) {
                        invokeEditionDefsCallbacksWithError(e.getErrorCode(), e.getMessage(), e.getCause());
                    }
                }
            });
        } catch (DatabaseException e) {
            // A save failure goes to the def queue, because this handler serves the edition-defs
            // load, not an editions queue.
            Log.e(TAG, "handleEditionsFetchResponse: ", e);
            invokeEditionDefsCallbacksWithError(e.getErrorCode(), e.getMessage(), e.getCause());
        }
    }

    /**
     * Used by loadEditions. It checks that every part it needs is present, saves main editions and
     * inlay editions, and collects thumbnails for both. After the covers update it calls
     * populateEditions with newEditionData true, so the def's queue is answered from the refreshed
     * database.
     */
    private void handleEditionsFetchResponse(final long integrityIndex, final long sourceEditionDefId,
                                             EditionsWithPageDocsResponse editionResponse,
                                             EditionsWithPageDocsResponse inlayResponse, boolean considerInlays) {
        List<Edition> inlayEditions = new ArrayList<>();
        Editions mainEditions = editionResponse.getEditions();
        PageDocs mainPageDocs = editionResponse.getPageDocs();
        Editions inlayEditionsData = null;
        PageDocs inlayPageDocs = null;
        if (inlayResponse != null) {
            inlayEditionsData = inlayResponse.getEditions();
            inlayPageDocs = inlayResponse.getPageDocs();
        }
        // Inlay parts are required only when considerInlays is true. Otherwise inlayResponse is
        // null and only the main parts must be present.
        if (mainEditions == null || mainPageDocs == null || (considerInlays &&
                (inlayEditionsData == null || inlayPageDocs == null))) {
            invokeEditionsFetchCallbacksWithError(integrityIndex, sourceEditionDefId,
                    ErrorCode.INCOMPLETE_EDITION_DATA, "Null edition data", new Throwable());
            return;
        }
        List<Edition> editions = mainEditions.getEditions();
        if (considerInlays) {
            inlayEditions = inlayEditionsData.getEditions();
        }
        List<ThumbnailWrapper> tempThumbnails;
        try {
            databaseService.updateEditions(editions, false);
            // When inlays are not considered, inlayEditions is still the empty list from above, so
            // this call receives an empty list and never null.
            databaseService.updateEditions(inlayEditions, true);
            tempThumbnails = updateThumbnailData(editions, mainPageDocs.getPageDocs());
            if (considerInlays) {
                // updateThumbnailData returns an ArrayList, so the inlay thumbnails can be
                // appended to the main ones.
                tempThumbnails.addAll(updateThumbnailData(inlayEditions, inlayPageDocs.getPageDocs()));
            }
        } catch (DatabaseException e) {
            Log.e(TAG, "handleEditionsFetchResponse: ", e);
            invokeEditionsFetchCallbacksWithError(integrityIndex, sourceEditionDefId, e.getErrorCode(),
                    e.getMessage(), e.getCause());
            return;
        }
        ePaperFileManager.updateEditionsCovers(tempThumbnails, new EditionsCoverUpdateCallback() {
            @Override
            public void call(List<Long> editionIdsWithUpdatedCovers) {
                if (invalidIntegrity(integrityIndex)) {
                    return;
                }
                // newEditionData true makes populateEditions answer even for a subscribed def with
                // a single edition, so the queue is always answered from the refreshed data.
                populateEditions(integrityIndex, sourceEditionDefId, true);
            }
        });
    }

    /**
     * Answers and removes the def's queue. The call does nothing when the generation is stale or
     * when a reset has already cleared the queue. Removing the key lets the next getEditions for
     * this def start a new fetch.
     */
    private void invokeEditionsFetchCallbacksWithSuccess(long integrityIndex, long sourceEditionDefId,
                                                         List<Map<String, Object>> storeEditions,
                                                         Map<String, String> metadata) {
        Queue<EditionsFetchCallback> callbacks =
                editionsCallbacks.get(sourceEditionDefId);
        if (invalidIntegrity(integrityIndex) || callbacks == null) {
            return;
        }
        while (!callbacks.isEmpty()) {
            EditionsFetchCallback callback = callbacks.poll();
            if (callback != null) {
                callback.success(storeEditions, metadata);
            }
        }
        editionsCallbacks.remove(sourceEditionDefId);
    }

    /**
     * The error counterpart of the success dispatch, with the same generation check and the same
     * removal of the queue.
     */
    private void invokeEditionsFetchCallbacksWithError(long integrityIndex, long sourceEditionDefId,
                                                       ErrorCode errorCode, String errorMessage,
                                                       Throwable error) {
        Queue<EditionsFetchCallback> callbacks =
                editionsCallbacks.get(sourceEditionDefId);
        if (invalidIntegrity(integrityIndex) || callbacks == null) {
            return;
        }
        while (!callbacks.isEmpty()) {
            EditionsFetchCallback callback = callbacks.poll();
            if (callback != null) {
                callback.error(errorCode, errorMessage, error);
            }
        }
        editionsCallbacks.remove(sourceEditionDefId);
    }

    /**
     * Deletes an edition's files and downloads it again as a full, non-preview download. The call
     * returns quietly when the file manager is already processing the edition or the edition is
     * not in the database. Database errors are only logged, and the listener is not called.
     */
    @Override
    public void updateEdition(long editionId, long sourceEditionDefId, String token, IDownloadListener listener) {
        if (ePaperFileManager.isEditionInProcessing(editionId)) {
            return;
        }
        try {
            RealmEdition realmEdition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
            if (realmEdition == null) {
                return;
            }
            // downloadEdition looks the edition up in allEditions, so the cache is filled first
            // from the row just read.
            if (!allEditions.containsKey(editionId)) {
                updateStoreFrontEditionCache(realmEdition);
            }
            // The edition is deleted with flags false and true before downloadEdition starts the
            // new download.
            ePaperFileManager.deleteEdition(editionId, false, true);
            Log.d(TAG, "updateEdition: updating the edition...");
            downloadEdition(editionId, sourceEditionDefId, token, false, listener);
        } catch (DatabaseException e) {
            Log.w(TAG, "updateEdition: ", e);
        }
    }

    /**
     * Counts how many main editions reference each inlay def, then builds one request per inlay
     * def for that many editions going backward from today. For example, three main editions
     * referencing inlay def 7 and one referencing def 9 give requests (7, 3) and (9, 1), in
     * HashMap order.
     */
    private List<FindEditionsFromDate> createRequestForInlayEditions(Editions editions) {
        Map<Long, Integer> inlayEditionDefRequestCountMap = new HashMap<>();

        for (Edition edition : editions.getEditions()) {
            if (edition.getInlayEditionDefs() != null &&
                    edition.getInlayEditionDefs().size() > 0) {
                for (InlayEditionDef inlayEditionDef : edition.getInlayEditionDefs()) {
                    int count = 1;
                    if (inlayEditionDefRequestCountMap.containsKey(inlayEditionDef.getEditionDefId())) {
                        count += inlayEditionDefRequestCountMap.get(inlayEditionDef.getEditionDefId());
                    }
                    inlayEditionDefRequestCountMap.put(inlayEditionDef.getEditionDefId(), count);
                }
            }
        }

        List<FindEditionsFromDate> requests = new ArrayList<>(inlayEditionDefRequestCountMap.size());
        for (Map.Entry<Long, Integer> entry : inlayEditionDefRequestCountMap.entrySet()) {
            FindEditionsFromDate findEditionsFromDate = new FindEditionsFromDate(entry.getKey(),
                    AppDateUtils.getCurrentDateFormatted(), entry.getValue(), DirectionType.BACKWARD);
            requests.add(findEditionsFromDate);
        }
        return requests;
    }

    /**
     * Collects the distinct edition ids, reads those editions back from the database, which works
     * because updateEditions has just stored them, and builds a PREVIEW thumbnail for each from
     * the page docs. Editions for which no thumbnail is built are skipped. An empty edition list
     * gives an empty result with no query.
     */
    private List<ThumbnailWrapper> updateThumbnailData(List<Edition> editions,
                                                       List<PageDoc> pageDocs)
            throws DatabaseException {
        Log.d(TAG, "updateThumbnailData: called");
        List<ThumbnailWrapper> thumbnails = new ArrayList<>();
        Set<Long> editionIds = new HashSet<>();
        for (Edition edition : editions) {
            editionIds.add(edition.getEditionId());
        }
        if (editionIds.size() > 0) {
            List<RealmEdition> realmEditions = databaseService.query(new EditionsByIdsSpecification(editionIds.toArray(new Long[editionIds.size()])));
            for (RealmEdition realmEdition : realmEditions) {
                RealmThumbnail realmThumbnail = RealmUtil.createRealmThumbnailForEdition(realmEdition, pageDocs, PageDocUrlKey.PREVIEW, fileStorageHelper);
                if (realmThumbnail != null) {
                    thumbnails.add(new ThumbnailWrapper(realmThumbnail, realmEdition.getEditionId(), realmEdition.getEditionDefId()));
                }
            }
        }
        return thumbnails;
    }

    /**
     * Reads the def's editions through EditionsByParentIdSpecificationSortedDescending and looks
     * up the def of the first edition for its subscription state and lastUpdated. When the
     * condition below holds, it rebuilds the cache map for each edition and answers the queue. It
     * returns true only on that path. A DatabaseException answers the queue with the error and
     * returns false.
     */
    private boolean populateEditions(long integrityIndex, long sourceEditionDefId, boolean newEditionData) {
        Log.i(TAG, "populateEditionsData: called");
        try {
            List<RealmEdition> editions = databaseService.query(new EditionsByParentIdSpecificationSortedDescending(sourceEditionDefId));
            if (editions != null && editions.size() > 0) {
                EditionDefsByIdsSpecification specification = new EditionDefsByIdsSpecification
                        (new Long[]{editions.get(0).getEditionDefId()});
                List<StorefrontRealmEditionDef> realmEditionDef = databaseService.getStoreFrontRealmEditionDefs(specification, false);
                if (realmEditionDef.isEmpty()) {
                    Log.d(TAG, "populateEditions: empty StorefrontRealmEditionDef list");
                    return false;
                }
                RealmEditionDef def = realmEditionDef.get(0).getRealmEditionDef();
                // For example, fresh data always answers. Without fresh data, two or more stored
                // editions answer, and one stored edition answers only when the def is not
                // subscribed.
                if (newEditionData || editions.size() > 1 || !def.isUserSubscribed()) {
                    long lastUpdated = def.getLastUpdated();
                    ArrayList<Map<String, Object>> editionList = new ArrayList<>();
                    for (RealmEdition edition : editions) {
                        // Each edition's cache entry is replaced by a freshly mapped map, with its
                        // supplements attached.
                        editionList.add(updateStoreFrontEditionCache(edition));
                    }
                    Map<String, String> metadata = new HashMap<>();
                    metadata.put(EditionDefField.lastUpdated.toString(), String.valueOf(lastUpdated));
                    invokeEditionsFetchCallbacksWithSuccess(integrityIndex, sourceEditionDefId, editionList, metadata);
                    return true;
                }
            }
        } catch (DatabaseException e) {
            invokeEditionsFetchCallbacksWithError(integrityIndex, sourceEditionDefId, e.getErrorCode(), e.getMessage(), e.getCause());
        }
        return false;
    }

    @Override
    public void downloadEdition(final long editionId, long sourceEditionDefId, String token,
                                boolean preview, final IDownloadListener listener) {
        Log.d(TAG, "downloadEdition: called");
        // Fills the cache from the database when needed. A missing row or a database error ends
        // the call without notifying the listener.
        if (!allEditions.containsKey(editionId)) {
            try {
                if (updateStoreFrontEditionCache(editionId) == null) {
                    return;
                }
            } catch (DatabaseException e) {
                Log.d(TAG, "Could not get data from DB", e);
                return;
            }
        }
        final Map<String, Object> editionToDownload = allEditions.get(editionId);
        // A second request for an edition already downloading is ignored. The status check relies
        // on the value set further down in this method.
        if (isEditionDownloadInProgress(editionToDownload)) {
            return;
        }
        // When offline, the listener gets failed with a Code and Message payload, and the
        // edition's status is left unchanged.
        if (networkConnectionService.isNotConnected()) {
            Map<String, IReactWritable> payload = new HashMap<>();
            payload.put("Code", new StringWrapper(ErrorCode.SERVER_ERROR.getErrorCodeValue()));
            payload.put("Message", new StringWrapper("Not connected to the internet"));
            listener.failed(editionToDownload, payload);
            return;
        }
        // A def id of -1 means the caller did not supply one, so it is taken from the cached map,
        // where it is stored as a string.
        if (sourceEditionDefId == -1) {
            sourceEditionDefId = Long.parseLong(
                    (String) editionToDownload.get(EditionField.editionDefId.toString()));
        }
        try {
            // Old editions are removed before each download. A failure is only logged, so the
            // download goes ahead.
            housekeepingService.deleteOldEditions(new DeleteEditionsListener(reactContextWeakReference.get()));
        } catch (DatabaseException e) {
            Log.w(TAG, "downloadEdition: there was an error while deleting the old editions", e);
        }
        // This attempt's number is stored before the request, so isOldEditionDownloadIndex always
        // finds an entry when the callbacks run.
        final int currentEditionDownloadIndex = getAndUpdateEditionDownloadIndex(editionId);
        // The status before this attempt is saved, so handleDownloadEditionError can restore a
        // partially downloaded state.
        final String previousDownloadStatus = editionToDownload.get(EditionField.downloadStatus.toString()).toString();
        final HashMap<String, IReactWritable> emptyPayload = new HashMap<>();
        // A preview request marks the edition so editionOpen sends one open event. When the
        // edition is already partially downloaded, it opens right away and the mark is cleared. A
        // full download clears a pending open for this same edition.
        if (preview) {
            this.partiallyOpenedEditionId = editionId;
            if (previousDownloadStatus.equals(DownloadStatus.partially.toString())) {
                listener.open(editionToDownload, new HashMap<String, IReactWritable>());
                this.partiallyOpenedEditionId = -1;
            }
        } else {
            if (this.partiallyOpenedEditionId == editionId) {
                this.partiallyOpenedEditionId = -1;
            }
        }
        // Setting inProgress before started is what makes repeated requests return early, and it
        // lets cancelDownload detect the running download.
        editionToDownload.put(EditionField.downloadStatus.toString(), DownloadStatus.inProgress.toString());
        listener.started(editionToDownload, emptyPayload);
        final long editionDefId = sourceEditionDefId;
        String date = StoreFrontUtils.getDateFromEditionMap(editionToDownload);
        ePaperRestService.getPages(editionDefId, date, new EPaperRestCallback<EditionsWithPageDocsResponse>() {
            @Override
            public void success(EditionsWithPageDocsResponse response) {
                // Drops the response when a newer attempt has started or when cancelDownload has
                // already moved the status away from inProgress.
                if (isOldEditionDownloadIndex(currentEditionDownloadIndex, editionId) ||
                        !isEditionDownloadInProgress(editionToDownload)) {
                    return;
                }
                EditionDownloadDataDelegate editionDownloadDataDelegate = new EditionDownloadDataDelegate(fileStorageHelper);
                try {
                    // Prepares the download data from the pages response. Incomplete or internal
                    // errors go to the shared error handling, which restores or resets the status.
                    editionDownloadDataDelegate.init(response, editionId);
                } catch (IncompleteEditionException | InternalErrorException e) {
                    handleDownloadEditionError(e.getErrorCode(), e.getMessage(), editionToDownload,
                            previousDownloadStatus, listener);
                    return;
                }
                ePaperFileManager.downloadAndSaveEdition(editionDownloadDataDelegate, new PersistEditionListener() {
                    @Override
                    public void onSuccess(boolean completelySaved) {
                        // A complete save sets status completed and progress 100, and a partial
                        // save sets status partially. In both cases the file paths are re-read
                        // from the database before finished is sent.
                        if (completelySaved) {
                            setEditionCompleted();
                        } else {
                            editionToDownload.put(EditionField.downloadStatus.toString(),
                                    DownloadStatus.partially.toString());
                        }
                        editionToDownload.put(EditionField.filePaths.toString(),
                                getEditionFilePathsMapForEditionId(editionId));
                        listener.finished(editionToDownload, new HashMap<String, IReactWritable>());
                    }

                    @Override
                    public void onFail(ErrorCode errorCode, String message) {
                        handleDownloadEditionError(errorCode, message, editionToDownload,
                                previousDownloadStatus, listener);
                    }

                    @Override
                    public void onProgress(int percentage, EditionDownloadProgressMetadata metadata) {
                        Log.d(TAG, "onProgress: progress is " + percentage);
                        // Only percentages from 0 to 100 are passed on. Values outside that range
                        // are dropped without updating the map.
                        if (percentage >= 0 && percentage <= 100) {
                            editionToDownload.put(EditionField.downloadProgress.toString(), percentage);
                            editionToDownload.put(EditionField.filePaths.toString(),
                                    getEditionFilePathsFrom(metadata));
                            listener.progressUpdated(editionToDownload, new HashMap<String, IReactWritable>());
                        }
                    }

                    @Override
                    public void editionOpen(EditionDownloadProgressMetadata metadata, boolean downloadCompleted) {
                        // Fires only while this edition is still the pending preview. Clearing the
                        // id afterwards means later calls for the same download do nothing.
                        if (partiallyOpenedEditionId == editionId) {
                            Log.d(TAG, "editionOpen called: editionId " + editionId);
                            if (downloadCompleted) {
                                setEditionCompleted();
                            }
                            editionToDownload.put(EditionField.filePaths.toString(),
                                    getEditionFilePathsFrom(metadata));
                            listener.open(editionToDownload, new HashMap<String, IReactWritable>());
                            partiallyOpenedEditionId = -1;
                        }
                    }

                    final void setEditionCompleted() {
                        editionToDownload.put(EditionField.downloadProgress.toString(), 100);
                        editionToDownload.put(EditionField.downloadStatus.toString(), DownloadStatus.completed.toString());
                    }
                });
            }

            @Override
            public void error(ErrorCode errorCode, String message, Throwable error) {
                // Only the attempt number is checked here, so an error arriving after a cancel
                // still goes to handleDownloadEditionError.
                if (isOldEditionDownloadIndex(currentEditionDownloadIndex, editionId)) {
                    return;
                }
                handleDownloadEditionError(errorCode, message, editionToDownload,
                        previousDownloadStatus, listener);
            }
        });
    }

    /**
     * Compares against the latest stored attempt. The entry is always present because
     * downloadEdition stores it before any callback can run.
     */
    final boolean isOldEditionDownloadIndex(int index, long editionId) {
        return index != editionDownloadIndexes.get(editionId);
    }

    /**
     * For example, the first call for an edition returns 1 and the second returns 2. A callback
     * from attempt 1 then sees 1 != 2 and stops.
     */
    private int getAndUpdateEditionDownloadIndex(long editionId) {
        int index = 1;
        if (editionDownloadIndexes.containsKey(editionId)) {
            index += editionDownloadIndexes.get(editionId);
        }
        editionDownloadIndexes.put(editionId, index);
        return index;
    }

    /**
     * The status is stored as a string, so it is compared with the string form of inProgress.
     */
    final boolean isEditionDownloadInProgress(Map<String, Object> edition) {
        return ((String) edition.get(EditionField.downloadStatus.toString()))
                .equals(DownloadStatus.inProgress.toString());
    }

    @Override
    public void cancelDownload(final long editionId, long sourceEditionDefId, String token,
                               final IDownloadCancelledListener listener) {
        Log.d(TAG, "cancelDownload: called");
        // Fills the cache as downloadEdition does. A missing row or a database error ends the call
        // without notifying the listener.
        if (!allEditions.containsKey(editionId)) {
            try {
                if (updateStoreFrontEditionCache(editionId) == null) {
                    return;
                }
            } catch (DatabaseException e) {
                e.printStackTrace();
                return;
            }
        }
        final Map<String, Object> editionToBeCancelled = allEditions.get(editionId);
        // Nothing is cancelled unless the cached map shows a download in progress.
        if (!isEditionDownloadInProgress(editionToBeCancelled)) {
            return;
        }
        // The progress is stored as an Integer, written by resetEditionMapDownloadStatus or
        // onProgress, and is kept so it can be restored if the cancel fails.
        final int downloadProgressBeforeCancel = (int) editionToBeCancelled.get(EditionField.downloadProgress.toString());
        // The map is reset before the file manager is asked to cancel, so a late getPages success
        // sees that the edition is no longer inProgress and returns.
        resetEditionMapDownloadStatus(editionToBeCancelled);
        resetEditionMapFiles(editionToBeCancelled);
        ePaperFileManager.cancelEditionDownload(editionId, new CancelErrorCallback() {
            @Override
            public void onCancelError() {
                // When cancelling fails, the edition is shown with the file paths read from the
                // database, the progress it had before the cancel and status notStarted, and a
                // finished event is pushed to React. Nothing is pushed without a live context.
                Map<String, Object> edition = allEditions.get(editionId);
                ReactContext reactContext = reactContextWeakReference.get();
                if (edition != null && reactContext != null) {
                    edition.put(EditionField.filePaths.toString(), getEditionFilePathsMapForEditionId(editionId));
                    edition.put(EditionField.downloadProgress.toString(), downloadProgressBeforeCancel);
                    edition.put(EditionField.downloadStatus.toString(), DownloadStatus.notStarted.toString());
                    StoreFrontUtils.createEditionFinishedListener(
                            (String) edition.get(EditionField.editionDefId.toString()),
                            String.valueOf(editionId), reactContext).finished(edition, new HashMap<>());
                }
            }
        });
        // cancelled is sent immediately and does not wait for the file manager's outcome.
        listener.cancelled(editionToBeCancelled, new HashMap<>());
    }

    private void resetEditionMapDownloadStatus(Map<String, Object> edition) {
        edition.put(EditionField.downloadStatus.toString(), DownloadStatus.notStarted.toString());
        edition.put(EditionField.downloadProgress.toString(), 0);
    }

    /**
     * Always ends with failed carrying a Code and Message payload. When the edition was partially
     * downloaded before this attempt, that status is restored and finished is sent first, so the
     * partial copy stays usable. Otherwise the status is reset to notStarted with progress 0.
     */
    final void handleDownloadEditionError(ErrorCode errorCode, String message,
                                          Map<String, Object> editionMap,
                                          String previousDownloadStatus,
                                          IDownloadListener listener) {
        Map<String, IReactWritable> payload = new HashMap<>();
        payload.put("Code", new StringWrapper(errorCode.getErrorCodeValue()));
        payload.put("Message", new StringWrapper(message));
        if (previousDownloadStatus.equals(DownloadStatus.partially.toString())) {
            editionMap.put(EditionField.downloadStatus.toString(), previousDownloadStatus);
            listener.finished(editionMap, new HashMap<String, IReactWritable>());
        } else {
            resetEditionMapDownloadStatus(editionMap);
        }
        listener.failed(editionMap, payload);
    }

    /**
     * Returns null when the edition is not in the database, which callers treat as the signal to
     * stop.
     */
    private Map<String, Object> updateStoreFrontEditionCache(long editionId) throws DatabaseException {
        RealmEdition realmEdition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
        if (realmEdition != null) {
            return updateStoreFrontEditionCache(realmEdition);
        }
        return null;
    }

    /**
     * Maps the edition, marks it as main and caches it. It then attaches a supplements list built
     * from its inlay editions as read from the database. A supplement already cached is reused,
     * with its subscribed and supplement flags refreshed. Otherwise it is mapped and cached. The
     * list is put into the map before it is filled, which works because the same list object is
     * filled afterwards.
     */
    private Map<String, Object> updateStoreFrontEditionCache(RealmEdition realmEdition) throws DatabaseException {
        Map<String, Object> editionDataMap = RealmToStoreFrontMapper.from(realmEdition);
        allEditions.put(realmEdition.getEditionId(), editionDataMap);
        editionDataMap.put(EditionField.isMain.toString(), true);
        ArrayList<Map<String, Object>> supplements = new ArrayList<>();
        editionDataMap.put(EditionField.supplements.toString(), supplements);
        Set<Long> inlayEditionIds = new HashSet<>();
        for (RealmInlayEdition inlayEdition : realmEdition.getInlayEditions()) {
            inlayEditionIds.add(inlayEdition.getEditionId());
        }
        List<RealmEdition> realmEditions = databaseService.query(new EditionsByIdsSpecification(inlayEditionIds.toArray(new Long[inlayEditionIds.size()])));
        if (realmEditions != null) {
            for (RealmEdition edition : realmEditions) {
                Map<String, Object> cachedEditionMap = allEditions.get(edition.getEditionId());
                if (cachedEditionMap == null) {
                    Map<String, Object> supplementMap = RealmToStoreFrontMapper.from(edition);
                    supplements.add(supplementMap);
                    allEditions.put(edition.getEditionId(), supplementMap);
                } else {
                    supplements.add(cachedEditionMap);
                    cachedEditionMap.put(EditionField.isSubscribed.toString(), edition.isSubscribed());
                    cachedEditionMap.put(EditionField.isSupplement.toString(), edition.isSupplement());
                }
            }
        }
        return editionDataMap;
    }

    /**
     * Builds file paths from the progress metadata the file manager reports during a download,
     * before the edition's database row is final.
     */
    final Map<String, Object> getEditionFilePathsFrom(EditionDownloadProgressMetadata metadata) {
        return RealmToStoreFrontMapper.getEditionFilePaths(metadata.getEditionPageCount(),
                metadata.getRealmPageMetas(), metadata.getExtraEditionFileData());
    }

    /**
     * Builds file paths from the stored edition. A missing row or a database error gives the empty
     * file-path map instead.
     */
    final Map<String, Object> getEditionFilePathsMapForEditionId(long editionId) {
        try {
            RealmEdition realmEdition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
            if (realmEdition != null) {
                return RealmToStoreFrontMapper.getEditionFilePaths(realmEdition.getPageCount(),
                        realmEdition.getPagesMeta(), realmEdition.getExtraEditionFileData());
            }
        } catch (DatabaseException e) {
            Log.w(TAG, "getFilePathsMap: ", e);
        }
        return StoreFrontUtils.getEmptyFilePathsMap();
    }

}
