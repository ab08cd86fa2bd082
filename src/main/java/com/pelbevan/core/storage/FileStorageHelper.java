/*
 * Builds every storage path of an edition from its id, page number and file names, and recognises
 * extracted files by their names. Each path is joined with the file separator and is either
 * returned relative to the FileService root or resolved through it to an absolute path. The
 * recognisers read the relative paths reported by extraction and pick out article files, the
 * stream view and the metadata json files.
 */
package com.pelbevan.core.storage;

import android.text.TextUtils;

import com.pelbevan.core.storage.models.PageAndArticleModel;
import com.pelbevan.core.storage.utils.FileUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Layout of the stored files. Every path getter takes relativePath first: true gives the path
 * relative to the {@link FileService} root, false gives the absolute path.
 * <p>
 * editions/{editionId}/ holds an edition's files: zip/ the downloaded zips, pages/{page}/ the
 * extracted page html with its article files, common/ the extracted common html with the stream
 * view, metadata/ the extracted metadata json files and one directory per page doc key for the
 * page files. Covers stay in covers/ and outlive the edition's files.
 */
public class FileStorageHelper {
    private static final String EDITIONS_DIR = "editions";
    private static final String COVERS_DIR = "covers";
    private static final String SHARE_DIR = "share";
    private static final String ZIP_DIR = "zip";
    private static final String PAGES_DIR = "pages";
    private static final String COMMON_DIR = "common";
    private static final String METADATA_DIR = "metadata";
    private static final String MERGED_PDF_FILENAME = "merged.pdf";
    private static final String COMMON_ZIP_FILENAME = "common.zip";
    private static final String METADATA_ZIP_FILENAME = "metadata.zip";
    private static final String STREAM_VIEW_FILENAME = "streamview.html";
    private static final String ARTICLES_METADATA_FILENAME = "articles.json";
    private static final String EDITIONS_METADATA_FILENAME = "editions.json";
    private static final String PAGES_METADATA_FILENAME = "pages.json";
    private static final String PUBLICATIONS_METADATA_FILENAME = "publications.json";
    private static final String SHARED_PREF_EXTENSION = ".xml";
    /**
     * Matches a path ending in pages/{digits}/article_{digits}.html, either at the start or after
     * any prefix ending in a slash. Group 2 is the page and group 3 the article id, so
     * "editions/42/pages/3/article_17.html" gives 3 and 17.
     */
    private static final Pattern ARTICLE_FILENAME_PATTERN = Pattern.compile("(^|.*/)" + PAGES_DIR + "/(\\d+)/article_(\\d+)\\.html$");

    private FileService fileService;

    @Inject
    public FileStorageHelper(FileService fileService) {
        this.fileService = fileService;
    }

    /**
     * A plain join with the separator and no normalisation: ("editions", "42", "zip") gives
     * "editions/42/zip", and an empty part produces an empty segment.
     */
    public static String filePathConstructor(String... parts) {
        return TextUtils.join(File.separator, parts);
    }

    /**
     * Appends .xml, so "settings" gives "settings.xml", the name under which Android stores a
     * shared preferences file called settings.
     */
    public static String getSharedPrefFilename(String sharedPreferencesName) {
        return sharedPreferencesName + SHARED_PREF_EXTENSION;
    }

    public String getAbsolutePathForFilename(String filename) {
        return fileService.getAbsolutePathForFilename(filename);
    }

    /**
     * This is the single switch for the relativePath flag: true returns the path untouched, and
     * false resolves it against the external files root.
     */
    private String getPath(boolean relativePath, String path) {
        return relativePath ? path : getAbsolutePathForFilename(path);
    }

    /**
     * All per-edition paths start with editions/{editionId}, which is what lets deleteEdition
     * remove them in one call.
     */
    private String getEditionDir(long editionId) {
        return filePathConstructor(EDITIONS_DIR, String.valueOf(editionId));
    }

    /**
     * Covers sit under covers/ rather than under the edition directory, so edition 42 with
     * thumbnailType "jpg" gives covers/42.jpg.
     */
    public String getEditionCoverFilePath(boolean relativePath, long editionId, String thumbnailType) {
        return getPath(relativePath, filePathConstructor(COVERS_DIR, editionId + "." + thumbnailType));
    }

    /**
     * Edition 42, page 3 gives editions/42/zip/page_3.zip; page zips share zip/ with common.zip
     * and metadata.zip.
     */
    public String getEditionZipPageFilePath(boolean relativePath, long editionId, int page) {
        return getPath(relativePath, filePathConstructor(getEditionDir(editionId), ZIP_DIR, "page_" + page + ".zip"));
    }

    public String getPageHtmlPath(boolean relativePath, long editionId, int page) {
        return getPath(relativePath, filePathConstructor(getEditionDir(editionId), PAGES_DIR, String.valueOf(page)));
    }

    /**
     * Uses the same layout that ARTICLE_FILENAME_PATTERN parses back: page 3 and article 17 give
     * editions/42/pages/3/article_17.html.
     */
    public String getArticleFilePath(boolean relativePath, long editionId, int page, long articleId) {
        return getPath(relativePath, filePathConstructor(getEditionDir(editionId), PAGES_DIR, String.valueOf(page), "article_" + articleId + ".html"));
    }

    /**
     * A page file other than the page zip, e.g. the page PDF or its thumbnail.
     */
    public String getEditionPageFilePath(boolean relativePath, long editionId, int page, String pageDocKey, String docType) {
        // The doc key is lowercased to form the directory name, so "PDF" with docType "pdf" and
        // page 3 gives editions/42/pdf/page_3.pdf. A null pageDocKey throws.
        return getPath(relativePath, filePathConstructor(getEditionDir(editionId), pageDocKey.toLowerCase(), "page_" + page + "." + docType));
    }

    public String getCommonHtmlZipFilePath(boolean relativePath, long editionId) {
        return getPath(relativePath, filePathConstructor(getEditionDir(editionId), ZIP_DIR, COMMON_ZIP_FILENAME));
    }

    public String getCommonHtmlPath(boolean relativePath, long editionId) {
        return getPath(relativePath, filePathConstructor(getEditionDir(editionId), COMMON_DIR));
    }

    public String getMetadataZipFilePath(boolean relativePath, long editionId) {
        return getPath(relativePath, filePathConstructor(getEditionDir(editionId), ZIP_DIR, METADATA_ZIP_FILENAME));
    }

    public String getMetadataPath(boolean relativePath, long editionId) {
        return getPath(relativePath, filePathConstructor(getEditionDir(editionId), METADATA_DIR));
    }

    /**
     * One fixed path outside every edition directory, so it is not removed by deleteEdition.
     */
    public String getMergedPdfForSharingFilepath(boolean relativePath) {
        return getPath(relativePath, filePathConstructor(SHARE_DIR, MERGED_PDF_FILENAME));
    }

    /**
     * Deletes the edition's files; its covers stay.
     */
    public boolean deleteEdition(long editionId) {
        // Returns the result of FileUtils.deleteDir: true when everything is gone, including when
        // the directory never existed.
        return FileUtils.deleteDir(getAbsolutePathForFilename(getEditionDir(editionId)));
    }

    public boolean isArticleFilename(String filename) {
        return ARTICLE_FILENAME_PATTERN.matcher(filename).matches();
    }

    /**
     * Returns null when the name does not match. Digit runs too long for int or long make parseInt
     * or parseLong throw NumberFormatException.
     */
    public PageAndArticleModel getArticlePageAndIdFromArticleFilename(String filename) {
        Matcher matcher = ARTICLE_FILENAME_PATTERN.matcher(filename);
        if (!matcher.matches()) {
            return null;
        }
        return new PageAndArticleModel(Integer.parseInt(matcher.group(2)), Long.parseLong(matcher.group(3)));
    }

    /**
     * Compares only the last path component, so any streamview.html matches whatever directory it
     * is in.
     */
    public boolean isStreamViewFilename(String filename) {
        return STREAM_VIEW_FILENAME.equals(new File(filename).getName());
    }

    /**
     * Like the other metadata checks, only the file name counts, so
     * editions/42/metadata/articles.json and a bare articles.json both match.
     */
    public boolean isArticlesMetadata(String filename) {
        return ARTICLES_METADATA_FILENAME.equals(new File(filename).getName());
    }

    public boolean isEditionsMetadata(String filename) {
        return EDITIONS_METADATA_FILENAME.equals(new File(filename).getName());
    }

    public boolean isPagesMetadata(String filename) {
        return PAGES_METADATA_FILENAME.equals(new File(filename).getName());
    }

    public boolean isPublicationsMetadata(String filename) {
        return PUBLICATIONS_METADATA_FILENAME.equals(new File(filename).getName());
    }
}
