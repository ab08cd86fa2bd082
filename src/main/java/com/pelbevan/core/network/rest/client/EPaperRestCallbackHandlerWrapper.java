/*
 * Hands each REST result to a Handler so the wrapped callback runs on that handler's looper thread
 * rather than on the thread that produced the result. Success and error take the same path: log
 * the event with Ensighten, then post a Runnable that forwards the unchanged arguments to the
 * wrapped callback.
 */
package com.pelbevan.core.network.rest.client;

import android.os.Handler;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.response.EpaperResponse;
import com.pelbevan.core.react_modules.ErrorCode;

/**
 * Delivers the wrapped callback's results on the thread of the given handler.
 */
public class EPaperRestCallbackHandlerWrapper<T extends EpaperResponse> extends EPaperRestCallback<T> {

    private EPaperRestCallback<T> ePaperRestCallback;
    private Handler handler;

    /**
     * Package-private; RetrofitRestClient.post creates one per request when the calling thread has
     * a looper.
     */
    EPaperRestCallbackHandlerWrapper(EPaperRestCallback<T> ePaperRestCallback, Handler handler) {
        super();
        this.ePaperRestCallback = ePaperRestCallback;
        this.handler = handler;
    }

    @Override
    public void success(final T response) {
        Ensighten.evaluateEvent(this, "success", new Object[]{response});
        // The arguments are final so the Runnable can capture them, and success returns before the
        // wrapped callback runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Ensighten.evaluateEvent(this, "run", null);
                ePaperRestCallback.success(response);
            }
        });

    }

    @Override
    public void error(final ErrorCode errorCode, final String message, final Throwable t) {
        Ensighten.evaluateEvent(this, "error", new Object[]{errorCode, message, t});
        handler.post(new Runnable() {
            @Override
            public void run() {
                Ensighten.evaluateEvent(this, "run", null);
                ePaperRestCallback.error(errorCode, message, t);
            }
        });
    }
}
