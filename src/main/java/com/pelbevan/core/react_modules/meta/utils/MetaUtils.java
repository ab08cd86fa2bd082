/*
 * Wraps a raw JSON string in a new single-entry HashMap, keyed by the string form of the json
 * field constant, so it can travel as a string-map payload; a null string is stored as the value
 * unchanged.
 */
package com.pelbevan.core.react_modules.meta.utils;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.meta.enums.MetaJsonField;

import java.util.HashMap;
import java.util.Map;

public class MetaUtils {
    public static Map<String, String> getMetaJsonPayloadMap(String rawJsonString) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.meta.utils.MetaUtils", "getMetaJsonPayloadMap",
                new Object[]{rawJsonString});
        Map<String, String> payloadMap = new HashMap<String, String>();
        payloadMap.put(MetaJsonField.json.toString(), rawJsonString);
        return payloadMap;
    }
}
