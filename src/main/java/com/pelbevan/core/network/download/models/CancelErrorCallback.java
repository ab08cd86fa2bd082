/*
 * Single no-argument hook for when removing the data of a cancelled edition download fails.
 */
package com.pelbevan.core.network.download.models;

/**
 * Called when the clean-up of a cancelled edition download fails.
 */
public interface CancelErrorCallback {
    void onCancelError();
}
