/*
 * Joins the progress callbacks of one download with finished, which it inherits from
 * IDownloadFinishedListener. Cancellation is reported through a separate listener type.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadFinishedListener;
import com.pelbevan.core.react_modules.storefront.service.models.IReactWritable;

import java.util.Map;

/**
 * Follows one download; every callback gets the edition map and extra data for JavaScript.
 */
public interface IDownloadListener extends IDownloadFinishedListener {
    /**
     * The extra data values are IReactWritable, so each can be turned into a bridge value with
     * makeWritable.
     */
    void started(Map<String, Object> edition, Map<String, IReactWritable> extraData);

    void progressUpdated(Map<String, Object> edition, Map<String, IReactWritable> extraData);

    void open(Map<String, Object> edition, Map<String, IReactWritable> extraData);

    /**
     * Failure is reported here with the edition and extra data, not with an error code, because
     * this interface does not extend IErrorListener.
     */
    void failed(Map<String, Object> edition, Map<String, IReactWritable> extraData);
}
