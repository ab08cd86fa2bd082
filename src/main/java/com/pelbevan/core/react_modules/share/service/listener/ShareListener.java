/*
 * Turns a merge outcome into the settlement of one React Native promise. Success resolves it with
 * a map holding the file path under mergedDocument and the extra data under extraData, and error
 * rejects it with the given code, message and cause.
 */
package com.pelbevan.core.react_modules.share.service.listener;

import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class ShareListener implements IShareListener {

    private Promise promise;

    public ShareListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void success(String mergedDocumentFilepath, Map<String, String> extraData) {
        WritableMap map = Arguments.createMap();
        WritableMap extraDataMap = StoreFrontUtils.mapFromStringMap(extraData);

        map.putString("mergedDocument", mergedDocumentFilepath);
        map.putMap("extraData", extraDataMap);
        promise.resolve(map);
    }

    @Override
    public void error(String code, String message, Throwable throwable) {
        promise.reject(code, message, throwable);
    }
}
