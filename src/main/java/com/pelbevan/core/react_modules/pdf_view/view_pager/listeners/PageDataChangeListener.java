/*
 * Callback that receives the whole current list of pages, each with its index and file path, after
 * a change.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager.listeners;

import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PageData;

import java.util.List;

/**
 * Told when the page paths or the download status change.
 */
public interface PageDataChangeListener {
    void onUpdatedPageData(List<PageData> pageDataList);
}
