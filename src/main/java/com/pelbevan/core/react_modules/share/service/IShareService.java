/*
 * Contract for merging two PDF files; the outcome, failures included, goes to the listener instead
 * of being returned.
 */
package com.pelbevan.core.react_modules.share.service;

import android.content.Context;

import com.pelbevan.core.react_modules.share.service.listener.IShareListener;

public interface IShareService {

    void mergePdfDocuments(Context context, String pdfDocument, String pdfDocumentToMerge,
                           IShareListener listener);
}
