package com.pelbevan;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app with the shipped assets, but config.json selecting the sign-in provider NZZ_C1, as an
 * app built with that config reads them.
 */
public class NzzC1Application extends MainApplication {

    private Context context;

    @Override
    public Context getContext() {
        if (context == null) {
            try {
                AssetManager shipped = super.getContext().getAssets();
                JSONObject config;
                try (InputStream in = shipped.open("config.json")) {
                    config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                config.getJSONObject("auth").put("provider", "NZZ_C1");
                File zip = new File(getDir("test", MODE_PRIVATE), "assets.zip");
                try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
                     InputStream settings = shipped.open("settings-screen.json")) {
                    out.putNextEntry(new ZipEntry("assets/config.json"));
                    out.write(config.toString().getBytes(StandardCharsets.UTF_8));
                    out.putNextEntry(new ZipEntry("assets/settings-screen.json"));
                    out.write(settings.readAllBytes());
                }
                AssetManager assets = AssetManager.class.getConstructor().newInstance();
                AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
                context = new ContextWrapper(super.getContext()) {
                    @Override
                    public AssetManager getAssets() {
                        return assets;
                    }
                };
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return context;
    }
}
