/*
 * Turns the raw edition-definition maps from the storefront service into React Native writable
 * data, then settles one promise with them. StoreFrontUtils converts each definition separately,
 * and the definitions are pushed in list order, so JavaScript sees the order the service produced.
 * Errors pass through unchanged as a rejection.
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
 * Wraps one React Native promise: error rejects it and editionDefsRetrieved resolves it.
 */
public class EditionDefListener implements IEditionDefListener {
    private Promise promise;

    public EditionDefListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void error(String code, String message, Throwable throwable) {
        Ensighten.evaluateEvent(this, "error", new Object[]{code, message, throwable});
        // The code, message and cause pass through unchanged, so the JavaScript rejection code is
        // the service's own error code string.
        promise.reject(code, message, throwable);
    }

    @Override
    public void editionDefsRetrieved(List<Map<String, Object>> editionDefs, Map<String, String> extraData) {
        Ensighten.evaluateEvent(this, "editionDefsRetrieved", new Object[]{editionDefs, extraData});
        // An empty list resolves with an empty editionDefs array; it does not reject.
        WritableArray editionDefsArray = Arguments.createArray();
        for (Map<String, Object> editionDef : editionDefs) {
            editionDefsArray.pushMap(StoreFrontUtils.editionDefMapFromEditionDef(editionDef));
        }
        WritableMap jsonMap = Arguments.createMap();
        // The resolved value has the shape { editionDefs: [...], extraData: {...} }.
        jsonMap.putArray("editionDefs", editionDefsArray);
        jsonMap.putMap("extraData", StoreFrontUtils.mapFromStringMap(extraData));
        promise.resolve(jsonMap);
    }
}
