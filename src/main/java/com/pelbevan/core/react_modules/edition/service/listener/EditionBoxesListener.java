/*
 * Adapts a service callback to a React promise. It resolves with the result after
 * EditionUtils.boxesMapFromBoxesMap reshapes it, or rejects with the service's error code, message
 * and cause.
 */
package com.pelbevan.core.react_modules.edition.service.listener;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.edition.util.EditionUtils;
import com.facebook.react.bridge.Promise;

import java.util.Map;

/**
 * Resolves one promise with the edition's pages and their boxes, or rejects it.
 */
public class EditionBoxesListener implements IEditionListener {

    private Promise promise;

    public EditionBoxesListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void resultRetrieved(Map<String, Object> result, Map<String, Object> extraData) {
        Ensighten.evaluateEvent(this, "resultRetrieved", new Object[]{result, extraData});
        // The conversion runs before resolve, so if it throws, this method leaves the promise
        // unsettled.
        promise.resolve(EditionUtils.boxesMapFromBoxesMap(result));
    }

    @Override
    public void error(String code, String message, Throwable throwable) {
        Ensighten.evaluateEvent(this, "error", new Object[]{code, message, throwable});
        promise.reject(code, message, throwable);
    }
}
