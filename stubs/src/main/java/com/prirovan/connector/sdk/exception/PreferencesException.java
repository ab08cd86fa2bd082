/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.exception;

/** Thrown when the connector's stored state forbids a call. */
public class PreferencesException extends Exception {
    public PreferencesException(String message) {
        super(message);
    }

    public enum Occasion {
        REGISTER_DEVICE_TRACKED("Device already registered");

        private final String value;

        Occasion(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
