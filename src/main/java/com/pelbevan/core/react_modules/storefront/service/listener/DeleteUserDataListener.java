/*
 * Adapts the delete-user-data callbacks to one React Native promise. A failure passes the code,
 * message and cause straight to reject. A success resolves with a map that holds only the extra
 * data, converted by StoreFrontUtils.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

/**
 * Wraps one React Native promise: error rejects it and deletedUserData resolves it.
 */
public class DeleteUserDataListener implements IDeleteUserDataListener {
    private Promise promise;

    public DeleteUserDataListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void error(String code, String message, Throwable throwable) {
        // Records the call with Ensighten before the promise is settled, so the event is logged
        // even if settling has further effects.
        Ensighten.evaluateEvent(this, "error", new Object[]{code, message, throwable});
        promise.reject(code, message, throwable);
    }

    @Override
    public void deletedUserData(Map<String, String> extraData) {
        Ensighten.evaluateEvent(this, "deletedUserData", new Object[]{extraData});
        WritableMap jsonMap = Arguments.createMap();
        // The value JavaScript receives has the shape { extraData: {...} } and nothing else.
        jsonMap.putMap("extraData", StoreFrontUtils.mapFromStringMap(extraData));
        promise.resolve(jsonMap);
    }
}
