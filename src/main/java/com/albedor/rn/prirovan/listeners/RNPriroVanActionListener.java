/*
 * Carries either a result map on success or an error code, message and exception on failure.
 */
package com.albedor.rn.prirovan.listeners;

import com.facebook.react.bridge.WritableMap;

/**
 * Receives the result of a native call of the module.
 */
public interface RNPriroVanActionListener {
    void success(WritableMap result);

    void failure(String code, String message, Exception e);
}
