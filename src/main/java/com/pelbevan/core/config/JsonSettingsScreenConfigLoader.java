/*
 * Reuses the parent's lazy, synchronized, cached loading and changes only the file name, so its
 * cache is separate from the base config loader's.
 */
package com.pelbevan.core.config;

import android.content.Context;

import com.pelbevan.core.BuildConfig;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads the settings screen JSON file from the app's assets.
 */
@Singleton
public class JsonSettingsScreenConfigLoader extends JsonConfigLoader {

    @Inject
    public JsonSettingsScreenConfigLoader(Context context) {
        super(context, BuildConfig.BASE_SETTINGS_SCREEN_CONFIG_FILENAME);
    }
}
