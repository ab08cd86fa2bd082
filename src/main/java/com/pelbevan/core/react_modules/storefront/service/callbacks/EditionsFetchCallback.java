/*
 * Receives fetched editions as raw maps with string metadata, or an ErrorCode with a message and
 * cause on failure.
 */
package com.pelbevan.core.react_modules.storefront.service.callbacks;

import com.pelbevan.core.react_modules.ErrorCode;

import java.util.List;
import java.util.Map;

public interface EditionsFetchCallback {
    void success(List<Map<String, Object>> editions, Map<String, String> metadata);

    void error(ErrorCode errorCode, String message, Throwable error);
}
