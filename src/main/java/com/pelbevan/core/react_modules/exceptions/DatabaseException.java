/*
 * ReactModuleException fixed to ErrorCode.DATABASE_ERROR. MetaService passes its code, message and
 * cause on to the listener unchanged.
 */
package com.pelbevan.core.react_modules.exceptions;

import com.pelbevan.core.react_modules.ErrorCode;

public class DatabaseException extends ReactModuleException {

    public DatabaseException(String message) {
        this(message, null);
    }

    public DatabaseException(String message, Throwable cause) {
        super(ErrorCode.DATABASE_ERROR, message, cause);
    }
}
