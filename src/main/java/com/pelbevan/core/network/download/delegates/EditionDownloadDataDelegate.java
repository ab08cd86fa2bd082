/*
 * Turns one getPages response into the Realm page metadata of a single edition and two lists of
 * files to download, then tracks the download status of each file. init must run first. It picks
 * the edition, builds one RealmPageMeta per page through createRealmPageMeta, and fills both phase
 * lists and two lookup maps keyed by relative file path. Later calls go through those maps, so
 * updatePageDocUrl, getRealmPageDocUrlForFilename and getPageNumberForFilename only know paths
 * this class produced. The RealmPageDocURL objects in the maps are the same ones held in the page
 * metas, so a status change made through the maps is visible in getRealmPageMetas.
 */
package com.pelbevan.core.network.download.delegates;

import com.pelbevan.core.network.download.models.FileDownloadModel;
import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.network.rest.models.Box;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.PageDoc;
import com.pelbevan.core.network.rest.models.PageDocURL;
import com.pelbevan.core.network.rest.models.PageMeta;
import com.pelbevan.core.network.rest.models.response.EditionsWithPageDocsResponse;
import com.pelbevan.core.react_modules.exceptions.IncompleteEditionException;
import com.pelbevan.core.react_modules.exceptions.InternalErrorException;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus;
import com.pelbevan.core.storage.FileStorageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.RealmList;

/**
 * The files of one edition to download, built from its getPages answer, and the page metadata to
 * store with them. The first phase holds what is needed to open the edition (the common html, the
 * metadata and the page thumbnails), the second phase the page PDFs and the page archives.
 */
public class EditionDownloadDataDelegate {
    /**
     * A PageDocURL whose key is in neither list is skipped entirely: it gets no Realm entry and no
     * download.
     */
    private static final List<PageDocUrlKey> FIRST_PHASE_KEYS = Arrays.asList(PageDocUrlKey.PAGECOMZIP, PageDocUrlKey.PAGETRACZIP, PageDocUrlKey.THUMBNAIL);
    private static final List<PageDocUrlKey> SECOND_PHASE_KEYS = Arrays.asList(PageDocUrlKey.HIGHRES, PageDocUrlKey.PAGEZIP);

    private FileStorageHelper fileStorageHelper;
    private Edition edition;
    /**
     * Filled by init with one entry per page of the chosen edition; init then checks that the
     * count equals the edition's page count.
     */
    private List<RealmPageMeta> realmPageMetas = new ArrayList<>();
    /**
     * Null until setExtraEditionFileData is first called; after that, the first object given is
     * kept and later calls merge into it.
     */
    private ExtraEditionFileData extraEditionFileData;
    private List<FileDownloadModel> firstPhaseDownloadData = new ArrayList<>();
    /**
     * Holds every second-phase file; getSecondPhaseDownloadData filters it by current status
     * instead of exposing it.
     */
    private List<FileDownloadModel> secondPhaseFiles = new ArrayList<>();
    /**
     * Keys are the relative paths from getFilePath, not absolute ones. A later file with the same
     * path replaces the earlier entry.
     */
    private Map<String, RealmPageDocURL> pageDocUrlsByFilePath = new HashMap<>();
    /**
     * Maps a relative path to its 1-based page number and is filled together with
     * pageDocUrlsByFilePath.
     */
    private Map<String, Integer> pageNumbersByFilePath = new HashMap<>();

    public EditionDownloadDataDelegate(FileStorageHelper fileStorageHelper) {
        this.fileStorageHelper = fileStorageHelper;
    }

    /**
     * Throws IncompleteEditionException in three cases: the response lacks editions or page docs,
     * the edition is absent, or the number of matching pages differs from pageCount. For example,
     * pageCount 24 with 23 matching page docs fails with "has 23 of its 24 pages". Page numbers
     * out of range surface as InternalErrorException.
     */
    public void init(EditionsWithPageDocsResponse response, long editionId) throws IncompleteEditionException, InternalErrorException {
        if (response.getEditions() == null || response.getPageDocs() == null) {
            throw new IncompleteEditionException("Missing edition data");
        }
        // The loop has no break, so if the id appears more than once the last match wins.
        for (Edition responseEdition : response.getEditions().getEditions()) {
            if (responseEdition.getEditionId() == editionId) {
                edition = responseEdition;
            }
        }
        // edition must be set before the page loop, because createRealmPageMeta reads its id and
        // page count.
        if (edition == null) {
            throw new IncompleteEditionException("Missing edition " + editionId);
        }
        for (PageDoc pageDoc : response.getPageDocs().getPageDocs()) {
            // Page docs of other editions in the same response, and page docs without page meta,
            // are ignored.
            if (pageDoc.getPageMeta() != null && pageDoc.getPageMeta().getEditionId() == editionId) {
                realmPageMetas.add(createRealmPageMeta(pageDoc));
            }
        }
        // The check runs after the loop, so an edition that lacks pages fails as a whole instead
        // of being handed on in part.
        if (realmPageMetas.size() != edition.getPageCount()) {
            throw new IncompleteEditionException("Edition " + editionId + " has " + realmPageMetas.size()
                    + " of its " + edition.getPageCount() + " pages");
        }
    }

    /**
     * Builds one page's Realm record with its boxes and page doc URLs. As a side effect, it
     * registers every first- or second-phase URL for download and in both lookup maps.
     */
    private RealmPageMeta createRealmPageMeta(PageDoc pageDoc) throws InternalErrorException {
        PageMeta pageMeta = pageDoc.getPageMeta();
        int pageNumber = pageMeta.getPageNumber().intValue();
        // Page numbers are 1-based: with pageCount 12, the values 0 and 13 are rejected while 1
        // and 12 pass.
        if (pageNumber < 1 || pageNumber > edition.getPageCount()) {
            throw new InternalErrorException("Page number " + pageNumber + " out of the edition's pages");
        }
        RealmPageMeta realmPageMeta = new RealmPageMeta();
        // The Realm id is the page doc id as text, so 4711 becomes "4711".
        realmPageMeta.setId(String.valueOf(pageMeta.getPageDocId()));
        realmPageMeta.setPageDocId(pageMeta.getPageDocId());
        realmPageMeta.setEditionId(pageMeta.getEditionId());
        realmPageMeta.setPageNumber(pageNumber);
        realmPageMeta.setDepartment(pageMeta.getDepartment());
        realmPageMeta.setOriginalPageWidth(pageMeta.getOriginalPageWidth());
        realmPageMeta.setOriginalPageHeight(pageMeta.getOriginalPageHeight());
        realmPageMeta.setType(pageMeta.getType() == null ? null : pageMeta.getType().toString());

        // The list is always set, and empty when the page has no boxes.
        RealmList<RealmPageBox> realmPageBoxes = new RealmList<>();
        if (pageMeta.getBoxes() != null) {
            for (Box box : pageMeta.getBoxes()) {
                RealmPageBox realmPageBox = new RealmPageBox();
                realmPageBox.setId(box.getBoxId());
                realmPageBox.setX(box.getX());
                realmPageBox.setY(box.getY());
                realmPageBox.setWidth(box.getWidth());
                realmPageBox.setHeight(box.getHeight());
                realmPageBox.setType(box.getType());
                realmPageBox.setArticleId(box.getArticleId());
                // Each box gets the path its article data is expected at, built from the edition
                // id, the page number and the box's article id.
                realmPageBox.setArticleDataPath(fileStorageHelper.getArticleFilePath(false, edition.getEditionId(), pageNumber, box.getArticleId()));
                realmPageBoxes.add(realmPageBox);
            }
        }
        realmPageMeta.setBoxes(realmPageBoxes);

        RealmList<RealmPageDocURL> realmPageDocURLs = new RealmList<>();
        for (PageDocURL pageDocURL : pageDoc.getPageDocUrls()) {
            // firstPhase is computed once and reused below to choose which list the download goes
            // into.
            boolean firstPhase = FIRST_PHASE_KEYS.contains(pageDocURL.getKey());
            if (!firstPhase && !SECOND_PHASE_KEYS.contains(pageDocURL.getKey())) {
                continue;
            }
            String filePath = getFilePath(pageDocURL, pageNumber);
            RealmPageDocURL realmPageDocURL = new RealmPageDocURL();
            // The id joins the page doc id and the key text, so 4711 with a key printing as
            // THUMBNAIL gives 4711_THUMBNAIL. updateSecondPhaseData matches stored entries on this
            // id.
            realmPageDocURL.setId(pageMeta.getPageDocId() + "_" + pageDocURL.getKey());
            realmPageDocURL.setKey(pageDocURL.getKey().toString());
            realmPageDocURL.setPageDocId((int) pageMeta.getPageDocId());
            realmPageDocURL.setUrl(pageDocURL.getUrl());
            realmPageDocURL.setDocType(pageDocURL.getDocType());
            realmPageDocURL.setWidth(pageDocURL.getWidth());
            realmPageDocURL.setHeight(pageDocURL.getHeight());
            // Every entry starts as notStarted; only updatePageDocUrl or updateSecondPhaseData
            // change it afterwards.
            realmPageDocURL.setDownloadStatus(RealmPageDocUrlDownloadStatus.notStarted);
            realmPageDocURL.setDownloadedLocationPath(fileStorageHelper.getAbsolutePathForFilename(filePath));
            realmPageDocURLs.add(realmPageDocURL);

            // Realm keeps the absolute location, while the maps and the download model use the
            // relative path, which is the key looked up again when this download reports back.
            pageDocUrlsByFilePath.put(filePath, realmPageDocURL);
            pageNumbersByFilePath.put(filePath, pageNumber);
            FileDownloadModel fileDownloadModel = new FileDownloadModel(pageDocURL.getUrl(), filePath);
            if (firstPhase) {
                firstPhaseDownloadData.add(fileDownloadModel);
            } else {
                secondPhaseFiles.add(fileDownloadModel);
            }
        }
        realmPageMeta.setPageDocURLs(realmPageDocURLs);
        return realmPageMeta;
    }

    /**
     * The archives go where the extraction looks for them; every other file is kept per key.
     */
    private String getFilePath(PageDocURL pageDocURL, int pageNumber) {
        long editionId = edition.getEditionId();
        // PAGEZIP paths depend on the page number. The PAGECOMZIP and PAGETRACZIP paths take only
        // the edition id, so every page of the edition produces the same path for them.
        switch (pageDocURL.getKey()) {
            case PAGEZIP:
                return fileStorageHelper.getEditionZipPageFilePath(true, editionId, pageNumber);
            case PAGECOMZIP:
                return fileStorageHelper.getCommonHtmlZipFilePath(true, editionId);
            case PAGETRACZIP:
                return fileStorageHelper.getMetadataZipFilePath(true, editionId);
            default:
                return fileStorageHelper.getEditionPageFilePath(true, editionId, pageNumber, pageDocURL.getKey().toString(), pageDocURL.getDocType());
        }
    }

    /**
     * Null until init has found the edition.
     */
    public Edition getEdition() {
        return edition;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<FileDownloadModel> getFirstPhaseDownloadData() {
        return firstPhaseDownloadData;
    }

    /**
     * The second-phase files not downloaded yet.
     */
    public List<FileDownloadModel> getSecondPhaseDownloadData() {
        // The list is built anew on each call. An entry whose status is succeeded, for instance
        // after updateSecondPhaseData took over a stored status, is left out; any other status
        // keeps the file in.
        List<FileDownloadModel> secondPhaseDownloadData = new ArrayList<>();
        for (FileDownloadModel fileDownloadModel : secondPhaseFiles) {
            if (pageDocUrlsByFilePath.get(fileDownloadModel.getFilePath()).getDownloadStatus() != RealmPageDocUrlDownloadStatus.succeeded) {
                secondPhaseDownloadData.add(fileDownloadModel);
            }
        }
        return secondPhaseDownloadData;
    }

    /**
     * Takes over the download status of the files stored for a partly downloaded edition, so that
     * only the missing files are downloaded again.
     */
    public void updateSecondPhaseData(List<RealmPageMeta> storedRealmPageMetas) {
        // Stored entries are indexed by id, so the match works even though the stored objects and
        // this response's objects differ.
        Map<String, RealmPageDocURL> storedPageDocUrls = new HashMap<>();
        for (RealmPageMeta storedRealmPageMeta : storedRealmPageMetas) {
            for (RealmPageDocURL storedPageDocUrl : storedRealmPageMeta.getPageDocURLs()) {
                storedPageDocUrls.put(storedPageDocUrl.getId(), storedPageDocUrl);
            }
        }
        // Walks all tracked entries, first-phase ones included, and leaves unchanged any entry
        // that has no stored counterpart.
        for (RealmPageDocURL realmPageDocURL : pageDocUrlsByFilePath.values()) {
            RealmPageDocURL storedPageDocUrl = storedPageDocUrls.get(realmPageDocURL.getId());
            if (storedPageDocUrl != null) {
                realmPageDocURL.setDownloadStatus(storedPageDocUrl.getDownloadStatus());
            }
        }
    }

    /**
     * Looks the entry up by the model's relative path; a path this delegate never produced is
     * ignored without error.
     */
    public void updatePageDocUrl(RealmPageDocUrlDownloadStatus downloadStatus, FileDownloadModel fileDownloadModel) {
        RealmPageDocURL realmPageDocURL = pageDocUrlsByFilePath.get(fileDownloadModel.getFilePath());
        if (realmPageDocURL != null) {
            realmPageDocURL.setDownloadStatus(downloadStatus);
        }
    }

    public RealmPageDocURL getRealmPageDocUrlForFilename(String filePath) {
        return pageDocUrlsByFilePath.get(filePath);
    }

    /**
     * The map value is unboxed, so the path must be one that init registered.
     */
    public int getPageNumberForFilename(String filePath) {
        return pageNumbersByFilePath.get(filePath);
    }

    public List<RealmPageMeta> getRealmPageMetas() {
        return realmPageMetas;
    }

    public ExtraEditionFileData getExtraEditionFileData() {
        return extraEditionFileData;
    }

    /**
     * Paths that are set in the given data replace the known ones; the others are kept, since
     * each extraction reports only the files it found.
     */
    public void setExtraEditionFileData(ExtraEditionFileData extraEditionFileData) {
        // The first call keeps the given object itself, so later merges write into the caller's
        // object.
        if (this.extraEditionFileData == null) {
            this.extraEditionFileData = extraEditionFileData;
            return;
        }
        // Only non-null paths overwrite. For example, data holding just a stream view path leaves
        // the four metadata paths as they were.
        if (extraEditionFileData.getStreamViewLocationPath() != null) {
            this.extraEditionFileData.setStreamViewLocationPath(extraEditionFileData.getStreamViewLocationPath());
        }
        if (extraEditionFileData.getArticlesMetadataLocationPath() != null) {
            this.extraEditionFileData.setArticlesMetadataLocationPath(extraEditionFileData.getArticlesMetadataLocationPath());
        }
        if (extraEditionFileData.getEditionsMetadataLocationPath() != null) {
            this.extraEditionFileData.setEditionsMetadataLocationPath(extraEditionFileData.getEditionsMetadataLocationPath());
        }
        if (extraEditionFileData.getPagesMetadataLocationPath() != null) {
            this.extraEditionFileData.setPagesMetadataLocationPath(extraEditionFileData.getPagesMetadataLocationPath());
        }
        if (extraEditionFileData.getPublicationsMetadataLocationPath() != null) {
            this.extraEditionFileData.setPublicationsMetadataLocationPath(extraEditionFileData.getPublicationsMetadataLocationPath());
        }
    }
}
