/*
 * Delegates the check to NetworkUtils with the injected context on each call, so the answer
 * reflects that moment rather than a cached state.
 */
package com.pelbevan.core.network;

import android.content.Context;

import com.ensighten.Ensighten;
import com.pelbevan.core.util.NetworkUtils;

import javax.inject.Inject;

/**
 * Tells whether the device has a network connection right now.
 */
public class NetworkConnectionService {

    private final Context context;

    @Inject
    public NetworkConnectionService(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        Ensighten.evaluateEvent(this, "isConnected", null);
        return NetworkUtils.isConnected(context);
    }

    /**
     * Runs a fresh check through isConnected and negates it.
     */
    public boolean isNotConnected() {
        Ensighten.evaluateEvent(this, "isNotConnected", null);
        return !isConnected();
    }
}
