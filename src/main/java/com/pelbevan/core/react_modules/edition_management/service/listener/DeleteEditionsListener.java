/*
 * Converts a DeletedEditions result into React Native bridge types and hands it to
 * ReactModulesUtils.sendEvent, together with the context captured at construction. Callers reach
 * deleted through IDeleteEditionsListener. This class only converts and forwards; it decides
 * nothing about which editions were deleted.
 */
package com.pelbevan.core.react_modules.edition_management.service.listener;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.storefront.service.models.DeletedEditions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

/**
 * Tells JavaScript which editions lost their downloaded content, through the "editionsDeleted"
 * event: a map from edition definition id to the ids of its deleted editions. Nothing is sent
 * without a React context.
 */
public class DeleteEditionsListener implements IDeleteEditionsListener {

    /**
     * Kept from construction and passed unchanged to every send; nothing here replaces it.
     */
    private ReactContext reactContext;

    public DeleteEditionsListener(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void deleted(DeletedEditions deletedEditions) {
        Ensighten.evaluateEvent(this, "deleted", new Object[]{deletedEditions});
        WritableMap payload = Arguments.createMap();
        // Each map key becomes a payload key, and its list becomes a string array in the same
        // order. For example, {"7": ["101", "102"]} goes out as {"7": ["101", "102"]}. An empty
        // map still reaches sendEvent, with an empty payload.
        for (Map.Entry<String, List<String>> editionDef : deletedEditions.getDeletedEditions().entrySet()) {
            WritableArray editionIds = Arguments.createArray();
            for (String editionId : editionDef.getValue()) {
                editionIds.pushString(editionId);
            }
            payload.putArray(editionDef.getKey(), editionIds);
        }
        ReactModulesUtils.sendEvent(reactContext, "editionsDeleted", payload);
    }
}
