/*
 * Applies reads and writes for editions, edition definitions, page document URLs, thumbnails and
 * user preferences to a Realm database through the injected RealmRepository. Each write method
 * passes a DbTransaction callback to repository.executeTransaction. Inside it, the method looks up
 * its target with an id or preference specification on the given Realm and changes the managed
 * objects in place. Every public method catches any exception, logs it and rethrows it as
 * DatabaseException. Some calls depend on rows already existing: updateEditions with main editions
 * needs the edition definition stored first, for example by createOrUpdateRealmEditionDef.
 * insertEditionFileData, updateRealmPageUrlForEdition and resetFailedDownloadsStatus need the
 * edition row.
 */
package com.pelbevan.core.realm.persistence;

import android.util.Log;

import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.EditionDef;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.storefront.service.models.StorefrontRealmEditionDef;
import com.pelbevan.core.realm.RealmMapper;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.models.UserPreferences;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionDefByIdSpecification;
import com.pelbevan.core.realm.persistence.specification.UserPreferenceSpecification;
import com.pelbevan.core.realm.util.RealmUtil;
import com.pelbevan.core.util.AppDateUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class hides the Realm usage from the ApplicationManager.
 * The ApplicationManager should only receive model objects coming from the persistence layer and
 * use them for business logic.
 * <p/>
 * Currently, this class has been implemented with methods that implement business logic. While this
 * is acceptable, it is a better practice to move this logic to the ApplicationManager.
 * This would involve implementing more dynamic and fine grained queries e.g. a query method that
 * returns all models based on the column chosen and its value (EditionByIdSpecification would be an
 * example of a statically implemented query).
 * This would take the burden from the ApplicationManager to know Realm queries/syntax and would
 * involve more use of
 * {@link ObjectSpecification} and
 * {@link ListSpecification}
 * in order to hide FIELD NAMES from the ApplicationManager as well.
 * <p/>
 * As another example, there should be methods to rename fields, as field renaming can be done with
 * a simple Realm migration and changing then how the fields are queried.
 */
@Singleton
public class DatabaseService {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "DatabaseService";
    /**
     * Set once in the constructor; every query and transaction in this class goes through it.
     */
    private RealmRepository repository;
    /**
     * Read only by deleteAllPreferences, which takes the minimal number of editions to keep from
     * it.
     */
    private ApplicationConfig applicationConfig;

    @Inject
    public DatabaseService(RealmRepository repository, ApplicationConfig applicationConfig) {
        Log.d(TAG, "DatabaseService: constructor called");
        this.repository = repository;
        this.applicationConfig = applicationConfig;
    }

    /**
     * Replaces the thumbnail linked to an edition with a stored copy of the given one. A missing
     * edition only logs a warning and returns, so the call succeeds without writing anything,
     * unlike the methods below that throw.
     */
    public void updateEditionThumbnail(final long editionId, final RealmThumbnail realmThumbnail) throws
            com.pelbevan.core.react_modules.exceptions.DatabaseException {

        try {

            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {

                    // The lookup runs on the transaction's Realm, so the returned edition is a
                    // managed object that can be changed here.
                    RealmEdition realmEdition = repository.queryFirst(realm, new EditionByIdSpecification(editionId));

                    if (realmEdition == null) {
                        Log.w(TAG, "execute: null realm edition while updating the thumbnail");
                        return;
                    }

                    // The old thumbnail object is deleted before the link is replaced so it does
                    // not remain in the database unreferenced.
                    if (realmEdition.getRealmThumbnail() != null) {
                        realmEdition.getRealmThumbnail().deleteFromRealm();
                    }

                    // copyToRealm stores the given object and returns its managed copy; the
                    // edition links to that copy, not to the caller's instance.
                    realmEdition.setRealmThumbnail(realm.copyToRealm(realmThumbnail));

                }
            });
        } catch (Exception e) {
            // Any failure in the transaction, including one from copyToRealm, reaches here and is
            // rethrown with the original exception as cause.
            Log.e(TAG, "updateEditionPagesMeta: ", e);
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e);
        }
    }


    /**
     * Stores or refreshes a batch of editions, marking all of them as main or all as supplements.
     * For main editions it also links each edition into its definition's editions list, adding it
     * only once.
     */
    public void updateEditions(final List<Edition> mainEditions, final boolean isSupplement)
            throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {

                    for (Edition mainEdition : mainEditions) {

                        // An edition that is already stored is reused, so it keeps its stored
                        // fields apart from the four set below; only an absent one is created from
                        // the mapped REST model.
                        RealmEdition realmEdition = repository.queryFirst(realm, new EditionByIdSpecification(mainEdition.getEditionId()));
                        if (realmEdition == null) {
                            realmEdition = repository.createOrUpdate(realm, RealmMapper.from(mainEdition));
                        }

                        // Main and supplement always receive opposite values, both taken from the
                        // single isSupplement flag for the whole batch.
                        realmEdition.setMain(!isSupplement);
                        realmEdition.setSubscribed(mainEdition.isSubscribed());
                        realmEdition.setSupplement(isSupplement);
                        // The stored update time comes from the REST edition's update timestamp,
                        // converted by AppDateUtils.
                        realmEdition.setUpdatedTimeStamp(AppDateUtils.getUpdatedTimeStampDate(mainEdition.getUpdateTS()));

                        // Supplement editions are stored but never attached to any edition
                        // definition by this method.
                        if (!isSupplement) {

                            RealmEditionDef realmEditionDef = repository.queryFirst(realm, new EditionDefByIdSpecification(mainEdition.getEditionDefId()));

                            // A main edition whose definition is not stored aborts the whole
                            // callback; the caller then sees a DatabaseException instead of a
                            // partial update.
                            if (realmEditionDef == null) {
                                throw new RuntimeException("execute: null realmEditionDef");
                            }
                            // The set of ids already linked to the definition keeps the editions
                            // list free of duplicates when the same edition is sent again.
                            Set<Long> currentEditionIds = new HashSet<Long>();

                            for (RealmEdition edition : realmEditionDef.getEditions()) {
                                currentEditionIds.add(edition.getEditionId());
                            }

                            // Example: the definition already links editions 10 and 11; main
                            // edition 12 is appended and lastUpdated is refreshed, while edition
                            // 11 leaves both unchanged.
                            if (!currentEditionIds.contains(mainEdition.getEditionId())) {
                                // lastUpdated is stored in seconds and changes only when a new
                                // edition is linked.
                                realmEditionDef.setLastUpdated(AppDateUtils.getTimeInSeconds(new Date()));
                                realmEditionDef.getEditions().add(realmEdition);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "updateEditionPagesMeta: ", e);
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Reset all the failed downloads of an edition
     *
     * @param editionId the id of the edition
     * @throws DatabaseException
     */
    public void resetFailedDownloadsStatus(final long editionId) throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {

                    // The edition must exist; otherwise the RuntimeException below ends the
                    // callback and surfaces as DatabaseException.
                    RealmEdition realmEdition = repository.queryFirst(realm, new EditionByIdSpecification(editionId));

                    if (realmEdition == null) {
                        throw new RuntimeException("Cannot reset the file download status on a missing edition from the database");
                    }

                    //iterate over the RealmPageDocURLs and look for failed downloads
                    for (RealmPageMeta realmPageMeta : realmEdition.getPagesMeta()) {
                        for (RealmPageDocURL realmPageDocURL : realmPageMeta.getPageDocURLs()) {
                            // Only URLs marked failed go back to notStarted; succeeded and other
                            // statuses keep their value.
                            if (realmPageDocURL.getDownloadStatus() == RealmPageDocUrlDownloadStatus.failed) {
                                realmPageDocURL.setDownloadStatus(RealmPageDocUrlDownloadStatus.notStarted);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // The original exception is kept as the cause of the DatabaseException.
            Log.e(TAG, "resetFailedDownloadsStatus: ", e);
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Inserts a new edition definition mapped whole from the REST model, or refreshes a fixed set
     * of fields on the stored one. Both paths set lastUpdated to the current time in seconds.
     */
    public void createOrUpdateRealmEditionDef(final EditionDef editionDef)
            throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {

                    RealmEditionDef realmEditionDef = repository.queryFirst(realm, new EditionDefByIdSpecification(editionDef.getId()));

                    if (realmEditionDef == null) {            //means that an edition Def has never been inserted into DB
                        realmEditionDef = RealmMapper.from(editionDef);
                        // lastUpdated is set before the insert so a new definition never has it
                        // empty; the return that follows skips the update path.
                        realmEditionDef.setLastUpdated(AppDateUtils.getTimeInSeconds(new Date()));
                        repository.insert(realm, realmEditionDef);
                        return;
                    }

                    // Only these six fields are copied onto an existing definition; the rest,
                    // including the linked editions list, stay as stored.
                    realmEditionDef.setLastUpdated(AppDateUtils.getTimeInSeconds(new Date()));
                    realmEditionDef.setTrialIssue(editionDef.isTrial());
                    realmEditionDef.setUserSubscribed(editionDef.getSubscribed());
                    realmEditionDef.setParentId(editionDef.getParentId());
                    realmEditionDef.setSort(editionDef.getSort());
                    realmEditionDef.setHighlighted(editionDef.isHighlighted());

                }
            });
        } catch (Exception e) {
            // Same wrapping as the other methods: message plus original exception as cause.
            Log.e(TAG, "updateEditionPagesMeta: ", e);
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Runs the object specification through the repository overload that takes no Realm, outside
     * any transaction opened here. It returns whatever the repository returns, and any failure is
     * wrapped as DatabaseException.
     */
    public <U extends RealmObject> U queryFirst(ObjectSpecification<U> objectSpecification) throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        try {
            return repository.queryFirst(objectSpecification);
        } catch (Exception e) {
            Log.e(TAG, "updateEditionPagesMeta: ", e);
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Records the download of one page document URL: it updates the edition's overall progress,
     * then swaps in the given URL on the page with this page number. A URL with the same id that
     * already succeeded is kept in place of the new one.
     */
    public void updateRealmPageUrlForEdition(final long editionId,
                                             final int pageNumber,
                                             final RealmPageDocURL realmPageDocURL,
                                             final double incrementProgressValue,
                                             final boolean complete) throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    RealmEdition realmEdition = repository.queryFirst(realm, new EditionByIdSpecification(editionId));

                    // The edition must exist; this method never creates one.
                    if (realmEdition == null) {
                        throw new RuntimeException("Cannot update the realm page url of a missing edition from the database");
                    }

                    // complete forces status FULL and progress 100 whatever increment was passed.
                    if (complete) {
                        realmEdition.setDownloadStatus(EditionDownloadedStatus.FULL);
                        realmEdition.setDownloadProgress(100.0);
                    } else {
                        // Otherwise the increment is added and the sum capped at 100. Example:
                        // stored 95.0 plus 7.5 gives 102.5, stored as 100.0; the download status
                        // is left unchanged.
                        double newProgressValue = realmEdition.getDownloadProgress() + incrementProgressValue;
                        realmEdition.setDownloadProgress(newProgressValue > 100.0 ? 100.0 : newProgressValue);
                    }

                    /**
                     * Find the relevant {@link RealmPageMeta} instance for the pageNumber given as
                     * {@link int}
                     */
                    for (RealmPageMeta realmPageMeta : realmEdition.getPagesMeta()) {
                        // The loop does not stop at the first match, so every page meta with this
                        // page number gets the same treatment.
                        if (realmPageMeta.getPageNumber() == pageNumber) {

                            /**
                             * Remove the {@link RealmPageDocURL} of the given {@link RealmPageMeta}
                             * that has the same id, unless it has already been downloaded
                             * successfully. Unless such a succeeded entry is kept, the given
                             * {@link RealmPageDocURL} instance is then stored and added to the page.
                             */
                            boolean keepsSucceededPageDocURL = false;
                            // Only the first entry whose id matches is examined, since both
                            // branches break.
                            for (Iterator<RealmPageDocURL> itr = realmPageMeta.getPageDocURLs().iterator(); itr.hasNext(); ) {
                                RealmPageDocURL tempPageDocURL = itr.next();
                                // Ids are compared ignoring case, and the given URL must have a
                                // non-null id, or the call fails with DatabaseException.
                                if (realmPageDocURL.getId().equalsIgnoreCase(tempPageDocURL.getId())
                                        && tempPageDocURL.getDownloadStatus() != RealmPageDocUrlDownloadStatus.succeeded) {
                                    // itr.remove only unlinks the entry from the page's list;
                                    // deleteFromRealmCascade then removes the object itself from
                                    // the database.
                                    itr.remove();    //only remove when downloadStatus is not succeeded
                                    tempPageDocURL.deleteFromRealmCascade();
                                    break;
                                } else if (realmPageDocURL.getId().equalsIgnoreCase(tempPageDocURL.getId())) {
                                    // A matching entry that already succeeded is kept, and the
                                    // given URL is not stored at all.
                                    keepsSucceededPageDocURL = true;
                                    break;
                                }
                            }

                            // Also true when no entry matches, so a URL id new to the page is
                            // simply added.
                            if (!keepsSucceededPageDocURL) {
                                // createOrUpdate returns the managed instance, and that instance,
                                // not the caller's object, is added to the page.
                                RealmPageDocURL finalPageDocURL = repository.createOrUpdate(realm, realmPageDocURL);
                                realmPageMeta.getPageDocURLs().add(finalPageDocURL);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Wraps any failure, including a missing edition or a null id, as DatabaseException.
            Log.e(TAG, "insertEditionFileData: ", e);
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Stores the page metadata and file locations for an edition and records its download state
     * and time. It treats progress 100 as a complete download and any other value as partial.
     */
    public void insertEditionFileData(final long editionId,
                                      final List<RealmPageMeta> realmPageMetas,
                                      final ExtraEditionFileData updatedExtraEditionFileData,
                                      final int currentProgress) throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        try {

            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {

                    RealmEdition realmEdition = repository.queryFirst(realm, new EditionByIdSpecification(editionId));

                    // The edition must already exist; file data is never stored without one.
                    if (realmEdition == null) {
                        throw new RuntimeException("Cannot insert file data on a missing edition from the database");
                    }

                    // insert realmPageMeta instance, only if it is not null
                    if (realmPageMetas != null) {
                        // A null list leaves the stored page metadata untouched; an empty list
                        // replaces it with an empty list.
                        RealmList<RealmPageMeta> finalRealmPageMetaList = new RealmList<>();
                        for (RealmPageMeta realmPageMeta : realmPageMetas) {
                            finalRealmPageMetaList.add(repository.createOrUpdate(realm, realmPageMeta));
                        }
                        // The edition's list is replaced as a whole by the managed copies built
                        // here, in the order of the given list.
                        realmEdition.setPagesMeta(finalRealmPageMetaList);
                    }

                    ExtraEditionFileData extraEditionFileData = realmEdition.getExtraEditionFileData();

                    // The five paths are copied only when the edition already has extra file data
                    // and new values were passed; no extra file data object is created here.
                    if (extraEditionFileData != null && updatedExtraEditionFileData != null) {
                        //update ExtraEditionFileData with the new values
                        extraEditionFileData.setStreamViewLocationPath(updatedExtraEditionFileData.getStreamViewLocationPath());
                        extraEditionFileData.setPublicationsMetadataLocationPath(updatedExtraEditionFileData.getPublicationsMetadataLocationPath());
                        extraEditionFileData.setPagesMetadataLocationPath(updatedExtraEditionFileData.getPagesMetadataLocationPath());
                        extraEditionFileData.setArticlesMetadataLocationPath(updatedExtraEditionFileData.getArticlesMetadataLocationPath());
                        extraEditionFileData.setEditionsMetadataLocationPath(updatedExtraEditionFileData.getEditionsMetadataLocationPath());
                    }

                    // Example: currentProgress 0 keeps the stored progress and gives PARTIAL, 40
                    // stores 40 and gives PARTIAL, and 100 stores 100 and gives FULL.
                    EditionDownloadedStatus editionDownloadedStatus = EditionDownloadedStatus.PARTIAL;
                    if (currentProgress > 0) {
                        realmEdition.setDownloadProgress(currentProgress);
                        if (currentProgress == 100) {
                            editionDownloadedStatus = EditionDownloadedStatus.FULL;
                        }
                    }

                    // The status is written on every call, so a call with progress below 100 also
                    // sets a FULL edition back to PARTIAL.
                    realmEdition.setDownloadStatus(editionDownloadedStatus);
                    // deleteEdition sets this timestamp back to null when it keeps the row.
                    realmEdition.setTimeStamp(AppDateUtils.getCurrentDate());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "insertEditionFileData: ", e);
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Runs the list specification through the repository overload that takes no Realm and wraps
     * any failure as DatabaseException.
     */
    public <U extends RealmObject> List<U> query(ListSpecification<U> listSpecification) throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        try {
            return repository.query(listSpecification);
        } catch (Exception e) {
            Log.e(TAG, "updateEditionPagesMeta: ", e);
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Builds storefront entries from the edition definitions matched by the specification,
     * optionally with a thumbnail. The callback fills a list declared outside the transaction, and
     * that list is returned once the transaction has run.
     */
    public List<StorefrontRealmEditionDef> getStoreFrontRealmEditionDefs(final RealmListSpecification<RealmEditionDef> realmEditionDefRealmListSpecification, final boolean withThumbnail) throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        final List<StorefrontRealmEditionDef> storefrontRealmEditionDefs = new ArrayList<>();
        try {

            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    List<RealmEditionDef> storeFrontEditionDefs = repository.query(realm, realmEditionDefRealmListSpecification);

                    // No matching definitions is not an error: the method returns an empty list.
                    if (storeFrontEditionDefs == null || storeFrontEditionDefs.isEmpty()) {
                        Log.d(TAG, "getStoreFrontRealmEditionDefs: realm edition defs missing");
                        return;
                    }

                    for (RealmEditionDef realmEditionDef : storeFrontEditionDefs) {
                        // A null entry in the query result is skipped, so the returned list can be
                        // shorter than the query result.
                        if (realmEditionDef == null) {
                            Log.d(TAG, "execute: Null RealmEditionDef while getting the StorefrontRealmEditionDefs");
                            continue;
                        }

                        StorefrontRealmEditionDef.Builder builder = new StorefrontRealmEditionDef.Builder(realmEditionDef);

                        // The thumbnail comes from the first edition in the definition's list; a
                        // definition without editions gets none.
                        if (withThumbnail) {
                            RealmList<RealmEdition> editions = realmEditionDef.getEditions();
                            if (editions != null && !editions.isEmpty()) {
                                builder.setRealmThumbnail(editions.get(0).getRealmThumbnail());
                            }
                        }

                        storefrontRealmEditionDefs.add(builder.build());
                    }
                }
            });

        } catch (Exception e) {
            // On failure the partly filled list is not returned; the caller gets a
            // DatabaseException instead.
            Log.e(TAG, "getStoreFrontRealmEditionDefs: ", e);
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e);
        }

        // Returned after executeTransaction has returned, so it holds every entry the callback
        // built.
        return storefrontRealmEditionDefs;
    }


    /**
     * Removes an edition's downloaded content. When completely is true the edition row is deleted
     * with its dependents; otherwise the row stays and its download state is reset.
     */
    public void deleteEdition(final long editionId, final boolean completely) throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {

                    RealmEdition realmEdition = repository.queryFirst(realm, new EditionByIdSpecification(editionId));

                    // Deleting an edition that is not stored is a no-op, so repeated calls
                    // succeed.
                    if (realmEdition == null) {
                        Log.d(TAG, "execute: edition already deleted");
                        return;
                    }

                    /**
                     * if the edition needs to be deleted completely, delete directly from the database
                     */
                    if (completely) {
                        // The cascade delete removes the edition together with the objects it owns
                        // in one step.
                        realmEdition.deleteFromRealmCascade();
                    } else {
                        /**
                         * otherwise delete the {@link RealmPageMeta} elements of the {@link
                         * RealmEdition} instance, clear the paths of its {@link ExtraEditionFileData}
                         * and reset the download state, leaving the edition itself in the database
                         */

                        RealmUtil.deleteRealmElementsFromListCascade(realmEdition.getPagesMeta());
                        // An edition may be stored without extra file data; it then has no paths
                        // to clear.
                        if (realmEdition.getExtraEditionFileData() != null) {
                            // Paths are set to empty strings rather than null.
                            realmEdition.getExtraEditionFileData().setPublicationsMetadataLocationPath("");
                            realmEdition.getExtraEditionFileData().setPagesMetadataLocationPath("");
                            realmEdition.getExtraEditionFileData().setEditionsMetadataLocationPath("");
                            realmEdition.getExtraEditionFileData().setArticlesMetadataLocationPath("");
                            realmEdition.getExtraEditionFileData().setStreamViewLocationPath("");
                        }

                        // These three resets undo what insertEditionFileData records: status NONE,
                        // progress 0 and no timestamp.
                        realmEdition.setDownloadStatus(EditionDownloadedStatus.NONE);
                        realmEdition.setDownloadProgress(0);
                        realmEdition.setTimeStamp(null);
                    }
                }
            });

        } catch (Exception e) {
            // Wraps any failure from the cascade deletes or the resets as DatabaseException.
            Log.e(TAG, "deleteEdition: ", e);
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Stores the number of editions to keep in the user preferences row, creating the row first
     * when none exists.
     */
    public void updateNumberOfEditionsToKeep(final int numberOfEditionsToKeep)
            throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    UserPreferences userPreferences = repository.queryFirst(realm, new UserPreferenceSpecification());
                    if (userPreferences == null) {
                        Log.w(TAG, "execute: missing user preferences in the database... creating one");
                        // createObject makes a managed object within the transaction, so the
                        // setter below writes straight to the database.
                        userPreferences = realm.createObject(UserPreferences.class);
                    }
                    userPreferences.setNumberOfEditionsToKeep(numberOfEditionsToKeep);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "updateNumberOfEditionsToKeep: ", e);
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Sets the number of editions to keep back to the configured minimum; no preferences row is
     * deleted. When no row exists, one is inserted holding that minimum.
     */
    public void deleteAllPreferences() throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {

                    UserPreferences userPreferences = repository.queryFirst(realm, new UserPreferenceSpecification());

                    // The minimum is read from the application config on each call, not cached.
                    int minNumberOfEditionToKeep = applicationConfig.getMinimalNumberOfEditionsToKeep();

                    if (userPreferences == null) {
                        Log.w(TAG, "execute: missing user preferences in the database... creating one");
                        // realm.insert stores the new object without returning a managed copy,
                        // which is enough because nothing else is set on it.
                        realm.insert(new UserPreferences(minNumberOfEditionToKeep));
                    } else {
                        userPreferences.setNumberOfEditionsToKeep(minNumberOfEditionToKeep);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "deleteAllPreferences: ", e);
            // The DatabaseException is given the caught exception's own cause, which may be null,
            // rather than the caught exception itself.
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Runs realm.deleteAll in a transaction, which removes every object of every class in this
     * Realm, preferences included.
     */
    public void clearDatabase() throws com.pelbevan.core.react_modules.exceptions.DatabaseException {
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "clearDatabase: ", e);
            // As in deleteAllPreferences, the cause passed on is the caught exception's own cause,
            // not the caught exception.
            throw new com.pelbevan.core.react_modules.exceptions.DatabaseException(e.getMessage(), e.getCause());
        }
    }
}
