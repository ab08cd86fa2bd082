/*
 * Static helpers for React Native modules. The validate methods turn raw JavaScript arguments into
 * checked values or throw InvalidReactParameterException, and sendEvent pushes a named map to
 * JavaScript listeners.
 */
package com.pelbevan.core.react_modules;

import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Checks the parameters that arrive from JavaScript and sends events back to it.
 */
public final class ReactModulesUtils {

    private ReactModulesUtils() {}

    /**
     * An empty token stands for a signed-out user; only a missing token is invalid.
     */
    public static String validateToken(String token) throws InvalidReactParameterException {
        if (token == null) {
            throw new InvalidReactParameterException("Token is missing");
        }
        return token;
    }

    public static long validateEditionId(String editionId) throws InvalidReactParameterException {
        return parseId("editionId", editionId);
    }

    public static long validateEditionDefId(String editionDefId) throws InvalidReactParameterException {
        return parseId("editionDefId", editionDefId);
    }

    /**
     * Long.parseLong is the whole check: "42" gives 42 and "-5" gives -5, while null, "4.2", "abc"
     * or "9223372036854775808" (one past Long.MAX_VALUE) throw, with the parse error kept as the
     * cause.
     */
    private static long parseId(String name, String value) throws InvalidReactParameterException {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new InvalidReactParameterException("Invalid " + name + ": " + value, e);
        }
    }

    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap map) {
        // With no React context the event is dropped silently instead of throwing.
        if (reactContext == null) {
            return;
        }
        // Goes through RCTDeviceEventEmitter, so JavaScript receives the map under eventName.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, map);
    }
}
