/*
 * ReactModuleException fixed to ErrorCode.INCOMPLETE_EDITION_DATA. The one-argument constructor
 * chains to the two-argument one with a null cause.
 */
package com.pelbevan.core.react_modules.exceptions;

import com.pelbevan.core.react_modules.ErrorCode;

public class IncompleteEditionException extends ReactModuleException {

    public IncompleteEditionException(String message) {
        this(message, null);
    }

    public IncompleteEditionException(String message, Throwable cause) {
        super(ErrorCode.INCOMPLETE_EDITION_DATA, message, cause);
    }
}
