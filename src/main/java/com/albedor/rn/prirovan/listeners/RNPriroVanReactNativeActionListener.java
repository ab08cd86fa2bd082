/*
 * Maps success to resolving the promise with the map, and failure to rejecting it with the code,
 * message and exception. Each instance holds a single promise, so every JS call needs a new
 * instance.
 */
package com.albedor.rn.prirovan.listeners;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/**
 * Settles a JS promise with the result.
 */
public class RNPriroVanReactNativeActionListener implements RNPriroVanActionListener {
    private final Promise promise;

    public RNPriroVanReactNativeActionListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void success(WritableMap result) {
        promise.resolve(result);
    }

    @Override
    public void failure(String code, String message, Exception e) {
        promise.reject(code, message, e);
    }
}
