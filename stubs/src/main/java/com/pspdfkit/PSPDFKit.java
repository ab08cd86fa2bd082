/*
 * Stand-in for the PSPDFKit PDF SDK, a licensed renderer: only the members this project calls.
 * The licence check stays in force: initialize refuses every key, and documents open only once
 * the SDK is initialised. TEST ONLY: markInitializedByTest() is the one way to mark it
 * initialised, until the handle it returns is closed; no project code calls it.
 */
package com.pspdfkit;

import android.content.Context;

public class PSPDFKit {
    private static volatile boolean initialized;

    public static void initialize(Context context, String licenseKey) {
        throw new IllegalStateException("PSPDFKit licence key refused");
    }

    /** TEST ONLY: marks the SDK initialised, as a test's own call, until the handle is closed. */
    public static AutoCloseable markInitializedByTest() {
        initialized = true;
        return () -> initialized = false;
    }

    /** Called by the stand-in's document calls: they work only on an initialised SDK. */
    public static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("PSPDFKit is not initialized");
        }
    }

    public static void clearCaches(Context context, boolean clearDiskCache) {
        // Documents are read afresh on each open, so nothing is cached.
    }
}
