/*
 * ReactModuleException fixed to ErrorCode.INTERNAL_ERROR. Both constructors end in the same super
 * call, and the shorter one passes no cause.
 */
package com.pelbevan.core.react_modules.exceptions;

import com.pelbevan.core.react_modules.ErrorCode;

public class InternalErrorException extends ReactModuleException {

    public InternalErrorException(String message) {
        this(message, null);
    }

    public InternalErrorException(String message, Throwable cause) {
        super(ErrorCode.INTERNAL_ERROR, message, cause);
    }
}
