/*
 * Immutable result of getArticlePageAndIdFromArticleFilename, holding the page from the
 * pages/{page} directory and the id from article_{id}.html, for example 3 and 17.
 */
package com.pelbevan.core.storage.models;

/**
 * Page number and article id read from the name of an extracted article file.
 */
public class PageAndArticleModel {
    private int pageNumber;
    private long articleId;

    public PageAndArticleModel(int pageNumber, long articleId) {
        this.pageNumber = pageNumber;
        this.articleId = articleId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public long getArticleId() {
        return articleId;
    }
}
