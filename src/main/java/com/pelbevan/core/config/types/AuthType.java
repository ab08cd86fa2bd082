/*
 * Lists the authentication providers the configuration may name, each carrying the string used to
 * match it.
 */
package com.pelbevan.core.config.types;

import com.ensighten.Ensighten;

public enum AuthType {
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    NZZ_C1("NZZ_C1"),
    USER_PASSWORD("USER_PASSWORD"),
    /**
     * Matched by the text "epAPI", not by the constant's name.
     */
    EPAPER_API("epAPI");

    private final String value;

    AuthType(String value) {
        this.value = value;
    }

    public String getValue() {
        Ensighten.evaluateEvent(this, "getValue", null);
        return value;
    }

    /**
     * Scans values() in declaration order and returns the first entry whose value equals the input
     * ignoring case. Null or unmatched input returns null, since equalsIgnoreCase(null) is false.
     */
    public static AuthType getAuthTypeForString(String apiTypeString) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.config.types.AuthType", "getAuthTypeForString", new Object[]{apiTypeString});
        for (AuthType authType : values()) {
            if (authType.getValue().equalsIgnoreCase(apiTypeString)) {
                return authType;
            }
        }
        return null;
    }
}
