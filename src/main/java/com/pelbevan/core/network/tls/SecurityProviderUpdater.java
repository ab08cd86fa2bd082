/*
 * Builds a TLS 1.2 socket factory through TlsConfig and throws it away, so the only lasting effect
 * is a logged warning when TLS 1.2 cannot be set up.
 */
package com.pelbevan.core.network.tls;

import android.content.Context;
import android.util.Log;

import com.ensighten.Ensighten;

import javax.inject.Inject;

/**
 * Run once at app start. The app bundles no security provider of its own, so the platform's
 * provider stays in use; this only checks that it offers TLS 1.2.
 */
public class SecurityProviderUpdater {

    private static final String TAG = "SecurityProviderUpdater";
    private final TlsConfig tlsConfig;

    @Inject
    public SecurityProviderUpdater(TlsConfig tlsConfig) {
        this.tlsConfig = tlsConfig;
    }

    public void update(Context context) {
        Ensighten.evaluateEvent(this, "update", new Object[]{context});
        // IllegalStateException is the failure that createTlsSocketFactory raises; catching it
        // keeps update from failing its caller.
        try {
            tlsConfig.createTlsSocketFactory();
        } catch (IllegalStateException e) {
            Log.w(TAG, "update: ", e);
        }
    }
}
