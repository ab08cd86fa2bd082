/*
 * Mutable value for one pager page. The index is fixed at construction, but the file path can be
 * replaced later through setPageFilePath, and every holder of the same instance then sees the new
 * path.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager.models;

import com.ensighten.Ensighten;

/**
 * One page of the edition: its index and the local path of its PDF file.
 */
public class PageData {
    private int pageIndex;
    private String pageFilePath;

    public PageData(int pageIndex, String pageFilePath) {
        this.pageIndex = pageIndex;
        this.pageFilePath = pageFilePath;
    }

    public int getPageIndex() {
        Ensighten.evaluateEvent(this, "getPageIndex", null);
        return pageIndex;
    }

    public String getPageFilePath() {
        Ensighten.evaluateEvent(this, "getPageFilePath", null);
        return pageFilePath;
    }

    public void setPageFilePath(String pageFilePath) {
        Ensighten.evaluateEvent(this, "setPageFilePath", new Object[]{pageFilePath});
        this.pageFilePath = pageFilePath;
    }
}
