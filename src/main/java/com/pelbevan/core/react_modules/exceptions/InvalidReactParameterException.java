/*
 * ReactModuleException fixed to ErrorCode.INVALID_PARAMETER. MetaModule turns it into a listener
 * error and SearchModule into a promise rejection, each with that code's value.
 */
package com.pelbevan.core.react_modules.exceptions;

import com.pelbevan.core.react_modules.ErrorCode;

public class InvalidReactParameterException extends ReactModuleException {

    public InvalidReactParameterException(String message) {
        this(message, null);
    }

    public InvalidReactParameterException(String message, Throwable cause) {
        super(ErrorCode.INVALID_PARAMETER, message, cause);
    }
}
