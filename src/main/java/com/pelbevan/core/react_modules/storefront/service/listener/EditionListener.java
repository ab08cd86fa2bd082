/*
 * Bridges edition results to one React Native promise. A list fetch resolves with an editions
 * array and a single fetch resolves with an edition object, and both also carry the extra data
 * map. Each edition map goes through StoreFrontUtils.editionMapFromEdition, so list results and
 * single results share one per-edition shape.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

/**
 * Wraps one React Native promise: error rejects it, editionsRetrieved or editionRetrieved
 * resolves it.
 */
public class EditionListener implements IEditionListener {
    private Promise promise;

    public EditionListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void error(String code, String message, Throwable throwable) {
        Ensighten.evaluateEvent(this, "error", new Object[]{code, message, throwable});
        promise.reject(code, message, throwable);
    }

    @Override
    public void editionsRetrieved(List<Map<String, Object>> editions, Map<String, String> extraData) {
        Ensighten.evaluateEvent(this, "editionsRetrieved", new Object[]{editions, extraData});
        // The list order is kept: two editions give a two-element array, and none gives an empty
        // array.
        WritableArray editionsArray = Arguments.createArray();
        for (Map<String, Object> edition : editions) {
            editionsArray.pushMap(StoreFrontUtils.editionMapFromEdition(edition));
        }
        WritableMap jsonMap = Arguments.createMap();
        // The key here is editions (an array), while editionRetrieved uses edition (an object), so
        // JavaScript must read the key that matches the call it made.
        jsonMap.putArray("editions", editionsArray);
        jsonMap.putMap("extraData", StoreFrontUtils.mapFromStringMap(extraData));
        promise.resolve(jsonMap);
    }

    @Override
    public void editionRetrieved(Map<String, Object> edition, Map<String, String> extraData) {
        Ensighten.evaluateEvent(this, "editionRetrieved", new Object[]{edition, extraData});
        WritableMap jsonMap = Arguments.createMap();
        // The resolved value has the shape { edition: {...}, extraData: {...} }.
        jsonMap.putMap("edition", StoreFrontUtils.editionMapFromEdition(edition));
        jsonMap.putMap("extraData", StoreFrontUtils.mapFromStringMap(extraData));
        promise.resolve(jsonMap);
    }
}
