/*
 * Told that a download was cancelled, with the edition map and extra data whose values convert
 * through IReactWritable.
 */
package com.pelbevan.core.react_modules.storefront.service.listener.download;

import com.pelbevan.core.react_modules.storefront.service.models.IReactWritable;

import java.util.Map;

public interface IDownloadCancelledListener {
    void cancelled(Map<String, Object> edition, Map<String, IReactWritable> extraData);
}
