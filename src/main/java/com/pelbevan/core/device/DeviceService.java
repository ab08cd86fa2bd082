/*
 * Answers each query at call time from Android APIs. Screen size and density come from the
 * context's display metrics, OS and device names come from Build constants, and the id comes from
 * secure settings. Only the version name comes from the constructor.
 */
package com.pelbevan.core.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.ensighten.Ensighten;

import javax.inject.Inject;

/**
 * Facts about the device, its screen, its OS and the app version, as sent with every request.
 */
public class DeviceService {

    private static final String OS_NAME = "Android";
    private final Context context;
    private final String appVersionName;
    private final Integer appVersionCode;

    @Inject
    public DeviceService(Context context, String appVersionName, Integer appVersionCode) {
        this.context = context;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
    }

    /**
     * Fetched anew on each call rather than cached at construction, so every getter sees the
     * metrics current at that moment.
     */
    private DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getWidth() {
        Ensighten.evaluateEvent(this, "getWidth", null);
        return getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        Ensighten.evaluateEvent(this, "getHeight", null);
        return getDisplayMetrics().heightPixels;
    }

    public int getDpi() {
        Ensighten.evaluateEvent(this, "getDpi", null);
        // densityDpi is a density bucket value, for example 480 on an xxhdpi screen, not the
        // measured physical DPI.
        return getDisplayMetrics().densityDpi;
    }

    public String getOsName() {
        Ensighten.evaluateEvent(this, "getOsName", null);
        return OS_NAME;
    }

    public String getOsVersion() {
        Ensighten.evaluateEvent(this, "getOsVersion", null);
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        Ensighten.evaluateEvent(this, "getAppVersion", null);
        return appVersionName;
    }

    public String getDeviceName() {
        Ensighten.evaluateEvent(this, "getDeviceName", null);
        // Joins the two values with one space, so manufacturer A and model B give "A B"; no
        // trimming or de-duplication is done.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getDeviceId() {
        Ensighten.evaluateEvent(this, "getDeviceId", null);
        // Returns ANDROID_ID. Since Android 8 this value differs per app signing key and per user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
