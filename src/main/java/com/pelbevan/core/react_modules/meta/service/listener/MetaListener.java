/*
 * Adapts metadata callbacks to a React Native promise. An error rejects the promise with the given
 * code, message and throwable. A successful retrieval converts both string maps into bridge maps
 * and resolves the promise with one map that holds them under the keys meta and extraData.
 */
package com.pelbevan.core.react_modules.meta.service.listener;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class MetaListener implements IMetaListener {
    /**
     * Settled by whichever callback of this listener is invoked; each instance serves the one
     * request whose promise it was given.
     */
    private Promise promise;

    public MetaListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void error(String code, String message, Throwable throwable) {
        Ensighten.evaluateEvent(this, "error", new Object[]{code, message, throwable});
        promise.reject(code, message, throwable);
    }

    @Override
    public void metaDataRetrieved(Map<String, String> metaDetails, Map<String, String> extraData) {
        Ensighten.evaluateEvent(this, "metaDataRetrieved", new Object[]{metaDetails, extraData});
        WritableMap metaMap = StoreFrontUtils.mapFromStringMap(metaDetails);
        WritableMap extraDataMap = StoreFrontUtils.mapFromStringMap(extraData);
        // Nesting both converted maps in one outer map gives JavaScript a single object with meta
        // and extraData fields.
        WritableMap jsonMap = Arguments.createMap();

        jsonMap.putMap("meta", metaMap);
        jsonMap.putMap("extraData", extraDataMap);
        promise.resolve(jsonMap);
    }
}
