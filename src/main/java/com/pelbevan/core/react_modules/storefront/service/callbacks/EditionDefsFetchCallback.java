/*
 * Receives the result of an edition-definition fetch: two lists of raw maps (subscribed and not
 * subscribed), or an ErrorCode with a message and cause.
 */
package com.pelbevan.core.react_modules.storefront.service.callbacks;

import com.pelbevan.core.react_modules.ErrorCode;

import java.util.List;
import java.util.Map;

public interface EditionDefsFetchCallback {
    void success(List<Map<String, Object>> subscribed, List<Map<String, Object>> notSubscribed);

    void error(ErrorCode errorCode, String message, Throwable error);
}
