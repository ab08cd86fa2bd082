/*
 * Base of the module's checked errors. Each subclass fixes one ErrorCode, and catch sites read
 * getErrorCode().getErrorCodeValue() as the code of the JavaScript rejection.
 */
package com.pelbevan.core.react_modules.exceptions;

import com.pelbevan.core.react_modules.ErrorCode;

/**
 * An error that reaches the React Native side with its error code.
 */
public abstract class ReactModuleException extends Exception {

    private final ErrorCode errorCode;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    ReactModuleException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
