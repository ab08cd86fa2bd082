/*
 * Receives a merge outcome: the output path with extra data, or an error code, message and cause.
 */
package com.pelbevan.core.react_modules.share.service.listener;

import java.util.Map;

public interface IShareListener {

    void success(String mergedDocumentFilepath, Map<String, String> extraData);

    void error(String code, String message, Throwable throwable);
}
