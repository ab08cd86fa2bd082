package com.pelbevan.core.storage;

import android.text.TextUtils;

/**
 * Turns local file paths into the URIs the React side loads.
 */
public class GeneralFileHelper {
    private static final String FILE_SCHEMA = "file://";

    /**
     * An empty or missing path gives an empty string.
     */
    public String getFileSchemaForFilepath(String localPath) {
        // TextUtils.isEmpty covers both null and zero length.
        if (TextUtils.isEmpty(localPath)) {
            return "";
        }
        return FILE_SCHEMA + localPath;
    }
}
