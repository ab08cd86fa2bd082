/*
 * Serves canned publications and editions from memory, calling the given listener on the caller's
 * thread before each query returns. The constructor fills a fixed list of eight publication maps,
 * and the edition-def queries pick subsets of it by index depending on whether a token is present.
 * Editions are generated once per publication id on the first getEditions call and then cached.
 * downloadEdition simulates progress with delayed Handler tasks, and cancelDownload stops them by
 * changing the stored status those tasks check.
 */
package com.pelbevan.core.react_modules.storefront.service;

import android.os.Handler;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.storefront.enums.DateField;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.pelbevan.core.react_modules.storefront.enums.EditionDefField;
import com.pelbevan.core.react_modules.storefront.enums.EditionField;
import com.pelbevan.core.react_modules.storefront.enums.FilePathField;
import com.pelbevan.core.react_modules.storefront.enums.ImageField;
import com.pelbevan.core.react_modules.storefront.service.listener.IDeleteUserDataListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IDownloadListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionDefListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadCancelledListener;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MockStoreFrontService implements IStoreFrontService {
    /**
     * Publication maps in constructor order; the queries address them by index 0 to 7, so
     * reordering the constructor changes what each query returns.
     */
    ArrayList<Map<String, Object>> allPublications = new ArrayList<>();
    /**
     * Generated edition lists keyed by publication id, filled lazily by getEditionsForPublication;
     * findEdition only sees publications already fetched through getEditions.
     */
    Map<Long, ArrayList<Map<String, Object>>> allEditions = new HashMap<>();
    /**
     * Created on the first downloadEdition call, so it posts to the Looper of that thread;
     * Handler's no-argument constructor throws on a thread without a Looper.
     */
    Handler handler;

    public MockStoreFrontService() {
        super();
        allPublications.add(getPublicationMap("editionDef1", "Probeausgabe Beispiel Tagblatt"));
        allPublications.add(getPublicationMap("editionDef2", "Probeausgabe Beispiel Wochenblatt"));
        allPublications.add(getPublicationMap("editionDef3", "Beispiel Tagblatt"));
        allPublications.add(getPublicationMap("editionDef4", "Beispiel Wochenblatt"));
        allPublications.add(getPublicationMap("editionDef5", "Beispiel Magazin"));
        allPublications.add(getPublicationMap("editionDef6", "Z"));
        allPublications.add(getPublicationMap("editionDef7", "Gesellschaft"));
        allPublications.add(getPublicationMap("editionDef8", "Stil"));
    }

    @Override
    public void setReactContext(ReactContext reactContext) {
        Ensighten.evaluateEvent(this, "setReactContext", new Object[]{reactContext});
    }

    @Override
    public void getSubscribedEditionDefs(String token, boolean forceFetch, IEditionDefListener editionDefListener) {
        Ensighten.evaluateEvent(this, "getSubscribedEditionDefs", new Object[]{token, new Boolean(forceFetch), editionDefListener});
        ArrayList<Map<String, Object>> publications;
        // A non-empty token counts as signed in; null and "" both take the signed-out branch.
        if (token != null && token.length() != 0) {
            // signed in
            publications = editionDefsWithIndexes(new Integer[] {2, 3});
        } else {
            publications = editionDefsWithIndexes(new Integer[] {0, 1});
        }
        editionDefListener.editionDefsRetrieved(publications, new HashMap<>());
    }

	@Override
	public void getNotSubscribedEditionDefs(String token, boolean forceFetch, IEditionDefListener editionDefListener) {
		Ensighten.evaluateEvent(this, "getNotSubscribedEditionDefs", new Object[]{token, new Boolean(forceFetch), editionDefListener});
        ArrayList<Map<String, Object>> publications;
        // Together with getSubscribedEditionDefs: signed in, 2-3 are subscribed and 4-7 are not;
        // signed out, 0-1 are subscribed and 2-7 are not.
        if (token != null && token.length() != 0) {
            // signed in
            publications = editionDefsWithIndexes(new Integer[] {4, 5, 6, 7});
        } else {
            publications = editionDefsWithIndexes(new Integer[] {2, 3, 4, 5, 6, 7});
        }
        editionDefListener.editionDefsRetrieved(publications, new HashMap<>());
	}

	@Override
	public void getAllEditionDefs(String token, boolean forceFetch, IEditionDefListener editionDefListener) {
		Ensighten.evaluateEvent(this, "getAllEditionDefs", new Object[]{token, new Boolean(forceFetch), editionDefListener});
        ArrayList<Map<String, Object>> publications;
        // Ignores the token and returns all eight publications in constructor order.
        publications = editionDefsWithIndexes(new Integer[] {0, 1, 2, 3, 4, 5, 6, 7});
        editionDefListener.editionDefsRetrieved(publications, new HashMap<>());
	}

    @Override
    public void getEditions(String token, long editionDefId, boolean forceFetch, IEditionListener editionListener) {
        Ensighten.evaluateEvent(this, "getEditions", new Object[]{token, new Long(editionDefId), new Boolean(forceFetch), editionListener});
        // The first call per editionDefId generates and caches 30 editions; later calls return
        // that list with any download or cancel changes.
        ArrayList<Map<String, Object>> editions = getEditionsForPublication(editionDefId);
        editionListener.editionsRetrieved(editions, new HashMap<>());
    }

    @Override
    public void getEdition(long editionDefId, long editionId, IEditionListener editionListener) {
        Ensighten.evaluateEvent(this, "getEdition", new Object[]{new Long(editionDefId), new Long(editionId), editionListener});
    }

    @Override
    public void downloadEdition(long editionId, long editionDefId, String token, boolean onlyDownloadNewFiles, final IDownloadListener downloadListener) {
        Ensighten.evaluateEvent(this, "downloadEdition", new Object[]{new Long(editionId), new Long(editionDefId), token, new Boolean(onlyDownloadNewFiles), downloadListener});
        // Looks only in the cache; if getEditions has not run for this editionDefId, or no id
        // matches, the listener is never called.
        Map<String, Object> foundEdition = findEdition(editionId, editionDefId);
        if (foundEdition == null) { return; }
        // Must be set before any task is posted, because each task returns early unless the stored
        // status is still in-progress.
        foundEdition.put(EditionField.downloadStatus.toString(), DownloadStatus.inProgress.toString());
        downloadListener.started(foundEdition, new HashMap<>());
        // Step n runs at n*200 ms and sets progress to n*0.5: step 1 gives 0.5 at 200 ms, step 200
        // gives 100.0 at 40,000 ms.
        Integer timeInMilliseconds = 200;
        for (Integer progressStep = 1; progressStep <= 200; progressStep++) {
            Integer delay = timeInMilliseconds * progressStep;
            // The handler is created once and reused by later downloads; the loop always runs, so
            // the final post below never sees null.
            if (handler == null) {
                handler = new Handler();
            }
            final Integer currentStep = progressStep;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Ensighten.evaluateEvent(this, "run", null);
                    Map<String, Object> foundEdition = findEdition(editionId, editionDefId);
                    // A cancel resets the status to not-started, which makes every still-queued
                    // step of that download do nothing.
                    if (!((String) foundEdition.get(EditionField.downloadStatus.toString())).equals(DownloadStatus.inProgress.toString())) {
                        return;
                    }
                    Double progress = currentStep * 0.5;
                    Double currentProgress = (Double) foundEdition.get(EditionField.downloadProgress.toString());
                    // Applies a step only if it is at most 0.5 ahead and not behind: with stored
                    // 1.0, step 3 (1.5) applies, step 4 (2.0) is dropped, and an equal value is
                    // applied and reported again.
                    if ((progress - currentProgress > 0.5) || (progress - currentProgress < 0)) { return; }
                    foundEdition.put(EditionField.downloadProgress.toString(), progress);
                    downloadListener.progressUpdated(foundEdition, new HashMap<>());
                }
            }, delay);
        }
        // done download
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Ensighten.evaluateEvent(this, "run", null);
                // Runs at 201*200 = 40,200 ms, one interval after the last progress step.
                Map<String, Object> foundEdition = findEdition(editionId, editionDefId);
                if (!((String) foundEdition.get(EditionField.downloadStatus.toString())).equals(DownloadStatus.inProgress.toString())) {
                    return;
                }
                Double currentProgress = (Double) foundEdition.get(EditionField.downloadProgress.toString());
                // Completes only if progress reached exactly 100.0 (200 * 0.5 is exact); otherwise
                // the edition stays in-progress and finished is never called.
                if (currentProgress != 100) { return; }
                // Builds five placeholder page paths tagged with the edition id, e.g. "path to 42
                // page 1", and replaces the edition's whole filePaths map.
                ArrayList<String> pagePaths = new ArrayList<>();
                pagePaths.add("path to " + editionId + " page 1");
                pagePaths.add("path to " + editionId + " page 2");
                pagePaths.add("path to " + editionId + " page 3");
                pagePaths.add("path to " + editionId + " page 4");
                pagePaths.add("path to " + editionId + " page 5");
                Map<String, Object> filePaths = new HashMap<>();
                filePaths.put(FilePathField.pagePaths.toString(), pagePaths);
                filePaths.put(FilePathField.articlePaths.toString(), new HashMap<>());
                filePaths.put(FilePathField.streamViewPath.toString(), "path to stream view");
                foundEdition.put(EditionField.filePaths.toString(), filePaths);
                foundEdition.put(EditionField.downloadStatus.toString(), DownloadStatus.completed.toString());
                downloadListener.finished(foundEdition, new HashMap<>());
            }
        }, timeInMilliseconds * (200 + 1));
    }

    @Override
    public void updateEdition(long editionId, long editionDefId, String authToken, IDownloadListener downloadListener) {
        Ensighten.evaluateEvent(this, "updateEdition", new Object[]{new Long(editionId), new Long(editionDefId), authToken, downloadListener});
    }

    @Override
    public void cancelDownload(long editionId, long editionDefId, String token, IDownloadCancelledListener downloadCancelledListener) {
        Ensighten.evaluateEvent(this, "cancelDownload", new Object[]{new Long(editionId), new Long(editionDefId), token, downloadCancelledListener});
        Map<String, Object> foundEdition = findEdition(editionId, editionDefId);
        if (foundEdition == null) { return; }
        // Resetting status and progress makes queued download tasks return early; a new download
        // starts again from step 1.
        foundEdition.put(EditionField.downloadStatus.toString(), DownloadStatus.notStarted.toString());
        foundEdition.put(EditionField.downloadProgress.toString(), 0.0);
        downloadCancelledListener.cancelled(foundEdition, new HashMap<>());
    }

    @Override
    public void deleteAllUserData(IDeleteUserDataListener deleteUserDataListener) {
        Ensighten.evaluateEvent(this, "deleteAllUserData", new Object[]{deleteUserDataListener});
    }

    /**
     * Builds a publication map holding only id and name; the id is a string such as "editionDef1",
     * not a number.
     */
    private static Map<String, Object> getPublicationMap(String editionDefId, String name) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.service.MockStoreFrontService", "getPublicationMap", new Object[]{editionDefId, name});
        Map<String, Object> result = new HashMap<>();
        result.put(EditionDefField.id.toString(), editionDefId);
        result.put(EditionDefField.name.toString(), name);
        return result;
    }

    private ArrayList<Map<String, Object>> getEditionsForPublication(long publicationId) {
        Ensighten.evaluateEvent(this, "getEditionsForPublication", new Object[]{new Long(publicationId)});
        ArrayList<Map<String, Object>> editions = new ArrayList<>();
        // Returns the cached list object itself, so callers and download tasks share the same
        // edition maps.
        if (allEditions.containsKey(publicationId)) {
            return allEditions.get(publicationId);
        } else {
            // One edition per day going back from today: i = 0 is today, i = 29 is 29 days
            // earlier.
            for (int i = 0; i < 30; i++) {
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DAY_OF_YEAR, -i);
                Map<String, Object> dateObject = new HashMap<>();
                dateObject.put(DateField.year.toString(), date.get(Calendar.YEAR));
                // Calendar.MONTH counts from 0, so 1 is added to store January as 1.
                dateObject.put(DateField.month.toString(), date.get(Calendar.MONTH) + 1);
                dateObject.put(DateField.day.toString(), date.get(Calendar.DAY_OF_MONTH));

                Map<String, Object> image = new HashMap<>();
                image.put(ImageField.source.toString(), "https://images.example/sample-cover.jpg");
                image.put(ImageField.width.toString(), 550);
                image.put(ImageField.height.toString(), 817);

                // The same image map appears three times, so changing one entry changes all three
                // and the edition's image.
                ArrayList<Map<String,Object>> supplements = new ArrayList<>();
                supplements.add(image);
                supplements.add(image);
                supplements.add(image);

                Map<String, Object> edition = new HashMap<>();
                // Ids take the form publicationId-index, e.g. "7-3" for publication 7 and i = 3.
                edition.put(EditionField.id.toString(), publicationId + "-" + i);
                edition.put(EditionField.editionDefId.toString(), publicationId);
                edition.put(EditionField.date.toString(), dateObject);
                edition.put(EditionField.image.toString(), image);
                edition.put(EditionField.supplements.toString(), supplements);
                // Every edition starts not-started with progress 0.0, the same status and progress
                // cancelDownload restores.
                edition.put(EditionField.downloadStatus.toString(), DownloadStatus.notStarted.toString());
                Map<String, Object> filePaths = new HashMap<>();
                filePaths.put(FilePathField.pagePaths.toString(), new ArrayList<String>());
                filePaths.put(FilePathField.articlePaths.toString(), new HashMap<>());
                filePaths.put(FilePathField.streamViewPath.toString(), "path to stream view");
                edition.put(EditionField.filePaths.toString(), filePaths);
                edition.put(EditionField.downloadProgress.toString(), 0.0);
                // A shallow copy goes in the list; its nested maps are built fresh each iteration,
                // so editions share none.
                editions.add(new HashMap(edition));
            }
            allEditions.put(publicationId, editions);
        }
        return editions;
    }

    /**
     * Adds the stored publication maps themselves, in the given order of indexes.
     */
    private ArrayList<Map<String, Object>> editionDefsWithIndexes(Integer[] indexes) {
        Ensighten.evaluateEvent(this, "editionDefsWithIndexes", new Object[]{indexes});
        ArrayList<Map<String, Object>> publications = new ArrayList<>();
        for (Integer index : indexes) {
            publications.add(allPublications.get(index));
        }
        return publications;
    }

    private Map<String, Object> findEdition(long editionId, long publicationId) {
        Ensighten.evaluateEvent(this, "findEdition", new Object[]{new Long(editionId), new Long(publicationId)});
        if (!allEditions.containsKey(publicationId)) {
            return null;
        }
        ArrayList<Map<String, Object>> editions = allEditions.get(publicationId);
        for (Map<String, Object> edition : editions) {
            // Compares the stored id string with String.valueOf(editionId); the first equal string
            // wins.
            String value = (String) edition.get(EditionField.id.toString());
            if (value != null && value.equals(String.valueOf(editionId))) {
                return edition;
            }
        }
        return null;
    }
}
