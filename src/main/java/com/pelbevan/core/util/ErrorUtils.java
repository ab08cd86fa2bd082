/*
 * Walks the exception and its chain of causes, looking for the ENOSPC errno name or its message
 * text in any message.
 */
package com.pelbevan.core.util;

import com.pelbevan.core.react_modules.ErrorCode;

public final class ErrorUtils {

    private ErrorUtils() {}

    /**
     * A write that failed for lack of space gives INSUFFICIENT_STORAGE, anything else the fallback.
     */
    public static ErrorCode getCodeForThrowable(Exception exception, ErrorCode fallback) {
        // A null exception skips the loop and returns the fallback. For example, an IOException
        // caused by an error whose message contains ENOSPC yields INSUFFICIENT_STORAGE.
        for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
            String message = cause.getMessage();
            if (message != null && (message.contains("ENOSPC") || message.contains("No space left"))) {
                return ErrorCode.INSUFFICIENT_STORAGE;
            }
        }
        return fallback;
    }
}
