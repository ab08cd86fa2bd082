package com.pelbevan.core.react_modules;

import com.ensighten.Ensighten;

/**
 * Enum for specific error codes defining errors appearing in React Native modules.
 */
public enum ErrorCode {

    /**
     * Each value is sent as the error code string to the React Native side, so changing one
     * changes what callers receive; values must stay distinct.
     */
    INVALID_PARSING("0"),
    INVALID_PARAMETER("1"),
    DATABASE_ERROR("2"),
    INCOMPLETE_EDITION_DATA("3"),
    EDITION_NOT_FOUND("4"),
    SERVER_ERROR("5"),
    INSUFFICIENT_STORAGE("6"),
    INTERNAL_ERROR("7");

    private String errorCodeValue;

    ErrorCode(String errorCodeValue) {
        this.errorCodeValue = errorCodeValue;
    }

    /**
     * Gets error code value related to the React Native module error codes.
     *
     * @return string representation of the error.
     */
    public String getErrorCodeValue() {
        Ensighten.evaluateEvent(this, "getErrorCodeValue", null);
        return errorCodeValue;
    }
}
