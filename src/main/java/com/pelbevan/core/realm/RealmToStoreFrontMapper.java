/*
 * Converts Realm edition defs, editions, page metadata and page boxes into nested maps and lists.
 * An edition map gathers the translated download status, an update-available flag, a
 * day/month/year date map, an image map and the file paths that getEditionFilePaths builds from
 * page metadata and ExtraEditionFileData. The page detail mapping turns each page's boxes into
 * position-keyed maps. The box list mapping pairs article ids with data paths. All methods are
 * static and return newly built collections.
 */
package com.pelbevan.core.realm;

import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.react_modules.edition.enums.ArticleField;
import com.pelbevan.core.react_modules.edition.enums.BoxField;
import com.pelbevan.core.react_modules.edition.enums.EditionDetailField;
import com.pelbevan.core.react_modules.edition.enums.PageField;
import com.pelbevan.core.react_modules.storefront.enums.DateField;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.pelbevan.core.react_modules.storefront.enums.EditionDefField;
import com.pelbevan.core.react_modules.storefront.enums.EditionField;
import com.pelbevan.core.react_modules.storefront.enums.FilePathField;
import com.pelbevan.core.react_modules.storefront.enums.ImageField;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus;
import com.pelbevan.core.realm.util.RealmUtil;
import com.pelbevan.core.util.AppDateUtils;
import com.pelbevan.core.util.models.DateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps Realm models to the plain maps that the storefront and edition modules hand to React.
 * Ids are decimal strings; the maps and lists are HashMaps and ArrayLists, which their readers
 * cast to.
 */
public final class RealmToStoreFrontMapper {

    /**
     * Static methods only; no instance is created.
     */
    private RealmToStoreFrontMapper() {
    }

    public static Map<String, Object> from(RealmEditionDef realmEditionDef, RealmThumbnail realmThumbnail) {
        Map<String, Object> editionDef = new HashMap<>();
        // Keys are the enum constants' toString values, so the reading side must use the same
        // strings.
        editionDef.put(EditionDefField.id.toString(), String.valueOf(realmEditionDef.getId()));
        editionDef.put(EditionDefField.name.toString(), realmEditionDef.getName());
        editionDef.put(EditionDefField.publicationInterval.toString(), realmEditionDef.getPublicationIntervalValue());
        editionDef.put(EditionDefField.virtualEdition.toString(), realmEditionDef.isVirtual());
        editionDef.put(EditionDefField.highlighted.toString(), realmEditionDef.isHighlighted());
        editionDef.put(EditionDefField.isSubscribed.toString(), realmEditionDef.isUserSubscribed());
        editionDef.put(EditionDefField.sort.toString(), realmEditionDef.getSort());
        editionDef.put(EditionDefField.lastUpdated.toString(), realmEditionDef.getLastUpdated());
        // With no thumbnail, imageMap returns null, and the image key is still present with a null
        // value.
        editionDef.put(EditionDefField.image.toString(), imageMap(realmThumbnail));
        return editionDef;
    }

    /**
     * An update is available when the API's update time stamp (seconds) is later than the
     * download time stamp (milliseconds).
     */
    public static Map<String, Object> from(RealmEdition realmEdition) {
        Map<String, Object> edition = new HashMap<>();
        edition.put(EditionField.id.toString(), String.valueOf(realmEdition.getEditionId()));
        edition.put(EditionField.editionDefId.toString(), String.valueOf(realmEdition.getEditionDefId()));
        // The stored status is translated first: FULL becomes completed, PARTIAL becomes
        // partially, and anything else becomes notStarted.
        edition.put(EditionField.downloadStatus.toString(), downloadStatus(realmEdition.getDownloadStatus()).toString());
        // The cast truncates, so a stored progress of 57.9 is sent as 57.
        edition.put(EditionField.downloadProgress.toString(), (int) realmEdition.getDownloadProgress());
        edition.put(EditionField.isSubscribed.toString(), realmEdition.isSubscribed());
        edition.put(EditionField.isSupplement.toString(), realmEdition.isSupplement());
        edition.put(EditionField.isMain.toString(), realmEdition.isMain());
        // Example: a time stamp of 1,600,000,000,999 ms divides (integer division) to
        // 1,600,000,000 s. An updatedTimeStamp of 1,600,000,100 then gives true, and 1,600,000,000
        // gives false. A null time stamp gives false, and the null check keeps the division from
        // unboxing null.
        edition.put(EditionField.updateIsAvailable.toString(), realmEdition.getTimeStamp() != null
                && realmEdition.getUpdatedTimeStamp() > realmEdition.getTimeStamp() / 1000);
        edition.put(EditionField.date.toString(), dateMap(realmEdition.getPublicationDate()));
        edition.put(EditionField.image.toString(), imageMap(realmEdition.getRealmThumbnail()));
        edition.put(EditionField.filePaths.toString(), getEditionFilePaths(realmEdition.getPageCount(),
                realmEdition.getPagesMeta(), realmEdition.getExtraEditionFileData()));
        return edition;
    }

    /**
     * pagePaths holds one entry per page, in page order: the downloaded page PDF, or "" while it is
     * missing. articlePaths maps article ids to their downloaded files.
     */
    public static Map<String, Object> getEditionFilePaths(int pageCount, List<RealmPageMeta> realmPageMetas,
                                                          ExtraEditionFileData extraEditionFileData) {
        // Pre-filling with "" makes indexes 0 to pageCount - 1 exist, so set() below can place
        // pages in any order. A pageCount of 0 or less gives an empty list.
        ArrayList<String> pagePaths = new ArrayList<>();
        for (int page = 0; page < pageCount; page++) {
            pagePaths.add("");
        }
        HashMap<String, String> articlePaths = new HashMap<>();
        if (realmPageMetas != null) {
            for (RealmPageMeta realmPageMeta : realmPageMetas) {
                // Page numbers are 1-based here: page 3 lands at index 2. Page 0, or a page above
                // pageCount, is skipped by the range check.
                int pageIndex = realmPageMeta.getPageNumber() - 1;
                RealmPageDocURL pdf = RealmUtil.getRealmPageDocUrl(realmPageMeta, PageDocUrlKey.HIGHRES);
                // Only a high-res page document whose download succeeded counts; a failed or
                // pending one leaves the "" placeholder.
                if (pdf != null && pdf.getDownloadStatus() == RealmPageDocUrlDownloadStatus.succeeded
                        && pageIndex >= 0 && pageIndex < pageCount) {
                    pagePaths.set(pageIndex, pdf.getDownloadedLocationPath());
                }
                // Boxes are read for every page whether or not its PDF is present, and boxes
                // without a data path are left out. If two boxes share an article id, the later
                // box's path wins.
                for (RealmPageBox realmPageBox : realmPageMeta.getBoxes()) {
                    if (realmPageBox.getArticleDataPath() != null) {
                        articlePaths.put(String.valueOf(realmPageBox.getArticleId()), realmPageBox.getArticleDataPath());
                    }
                }
            }
        }

        HashMap<String, Object> filePaths = new HashMap<>();
        filePaths.put(FilePathField.pagePaths.toString(), pagePaths);
        filePaths.put(FilePathField.articlePaths.toString(), articlePaths);
        // streamViewPath defaults to "" and is replaced below, possibly by null, when extra file
        // data exists. The four metadata keys are absent altogether without extra file data.
        filePaths.put(FilePathField.streamViewPath.toString(), "");
        if (extraEditionFileData != null) {
            filePaths.put(FilePathField.streamViewPath.toString(), extraEditionFileData.getStreamViewLocationPath());
            filePaths.put(FilePathField.articlesMetadataPath.toString(), extraEditionFileData.getArticlesMetadataLocationPath());
            filePaths.put(FilePathField.editionsMetadataPath.toString(), extraEditionFileData.getEditionsMetadataLocationPath());
            filePaths.put(FilePathField.pagesMetadataPath.toString(), extraEditionFileData.getPagesMetadataLocationPath());
            filePaths.put(FilePathField.publicationsMetadataPath.toString(), extraEditionFileData.getPublicationsMetadataLocationPath());
        }
        return filePaths;
    }

    /**
     * The boxes of the pages: pageIndex is the page number, boxes are keyed by their position on
     * the page.
     */
    public static Map<String, Object> from(long editionId, long editionDefId, List<RealmPageMeta> realmPageMetas) {
        // Pages keep the order of realmPageMetas; nothing sorts them by page number.
        ArrayList<Map<String, Object>> pages = new ArrayList<>();
        for (RealmPageMeta realmPageMeta : realmPageMetas) {
            Map<String, Object> boxes = new HashMap<>();
            for (RealmPageBox realmPageBox : realmPageMeta.getBoxes()) {
                Map<String, Object> box = new HashMap<>();
                box.put(BoxField.x.toString(), realmPageBox.getX());
                box.put(BoxField.y.toString(), realmPageBox.getY());
                box.put(BoxField.width.toString(), realmPageBox.getWidth());
                box.put(BoxField.height.toString(), realmPageBox.getHeight());
                box.put(BoxField.type.toString(), realmPageBox.getType());
                box.put(BoxField.articleId.toString(), realmPageBox.getArticleId());
                // The key is the box count before insertion, giving "0", "1", "2" in box order.
                boxes.put(Integer.toString(boxes.size()), box);
            }
            Map<String, Object> page = new HashMap<>();
            // Unlike getEditionFilePaths, no 1 is subtracted here: page number 3 is sent as
            // pageIndex 3.
            page.put(PageField.pageIndex.toString(), realmPageMeta.getPageNumber());
            page.put(PageField.originalWidth.toString(), realmPageMeta.getOriginalPageWidth());
            page.put(PageField.originalHeight.toString(), realmPageMeta.getOriginalPageHeight());
            page.put(PageField.boxes.toString(), boxes);
            pages.add(page);
        }

        Map<String, Object> edition = new HashMap<>();
        // Long.toString gives the same decimal form as the String.valueOf ids used in the other
        // maps.
        edition.put(EditionDetailField.id.toString(), Long.toString(editionId));
        edition.put(EditionDetailField.editionDefId.toString(), Long.toString(editionDefId));
        edition.put(EditionDetailField.pages.toString(), pages);
        return edition;
    }

    /**
     * One article entry (id and file path) per box.
     */
    public static List<Map<String, Object>> from(List<RealmPageBox> realmPageBoxes) {
        ArrayList<Map<String, Object>> articles = new ArrayList<>();
        for (RealmPageBox realmPageBox : realmPageBoxes) {
            Map<String, Object> article = new HashMap<>();
            // Unlike articlePaths in getEditionFilePaths, boxes with no data path are kept here
            // with a null path, and duplicate article ids give duplicate entries.
            article.put(ArticleField.id.toString(), String.valueOf(realmPageBox.getArticleId()));
            article.put(ArticleField.path.toString(), realmPageBox.getArticleDataPath());
            articles.add(article);
        }
        return articles;
    }

    private static DownloadStatus downloadStatus(EditionDownloadedStatus editionDownloadedStatus) {
        if (editionDownloadedStatus == EditionDownloadedStatus.FULL) {
            return DownloadStatus.completed;
        } else if (editionDownloadedStatus == EditionDownloadedStatus.PARTIAL) {
            return DownloadStatus.partially;
        }
        // Null and every status other than FULL or PARTIAL, including NONE, map to notStarted.
        return DownloadStatus.notStarted;
    }

    private static HashMap<String, Object> dateMap(String publicationDate) {
        // The publication date string is parsed by AppDateUtils, and only its day, month and year
        // are passed on.
        DateModel dateModel = AppDateUtils.getDateModelForDate(publicationDate);
        HashMap<String, Object> date = new HashMap<>();
        date.put(DateField.day.toString(), dateModel.getDay());
        date.put(DateField.month.toString(), dateModel.getMonth());
        date.put(DateField.year.toString(), dateModel.getYear());
        return date;
    }

    private static Map<String, Object> imageMap(RealmThumbnail realmThumbnail) {
        // A missing thumbnail yields null rather than an empty map, so readers of the image key
        // need a null check.
        if (realmThumbnail == null) {
            return null;
        }
        Map<String, Object> image = new HashMap<>();
        // source is the thumbnail's local downloaded path.
        image.put(ImageField.source.toString(), realmThumbnail.getDownloadedLocationPath());
        image.put(ImageField.width.toString(), realmThumbnail.getWidth());
        image.put(ImageField.height.toString(), realmThumbnail.getHeight());
        return image;
    }
}
