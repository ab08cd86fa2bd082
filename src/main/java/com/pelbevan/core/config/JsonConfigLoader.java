/*
 * Reads one asset file into a JSONObject under the instance lock and keeps the parsed result in a
 * field. Later calls return that same object without reading the assets again.
 */
package com.pelbevan.core.config;

import android.content.Context;

import com.ensighten.Ensighten;
import com.pelbevan.core.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads a JSON file from the app's assets once, on the first get(). A missing or malformed file
 * throws IllegalStateException.
 */
@Singleton
public class JsonConfigLoader {

    private final Context context;
    private final String fileName;
    private JSONObject jsonObject;

    @Inject
    public JsonConfigLoader(Context context) {
        this(context, BuildConfig.BASE_CONFIG_FILENAME);
    }

    /**
     * Package-private so that subclasses in this package can reuse the same caching logic with
     * another asset file.
     */
    JsonConfigLoader(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public synchronized JSONObject get() {
        Ensighten.evaluateEvent(this, "get", null);
        // Nothing is cached after a failure, so the next call tries to load the file again.
        if (jsonObject == null) {
            try (InputStream inputStream = context.getAssets().open(fileName)) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Collects raw bytes in 4096-byte chunks and decodes only once all bytes are read,
                // so a multi-byte UTF-8 character split across two chunks is still decoded
                // correctly.
                for (int read; (read = inputStream.read(buffer)) != -1; ) {
                    content.write(buffer, 0, read);
                }
                jsonObject = new JSONObject(content.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Failed to load " + fileName, e);
            }
        }
        return jsonObject;
    }
}
