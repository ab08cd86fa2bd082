/*
 * Base class whose three callbacks the extraction code triggers through the final post methods,
 * each of which wraps the call in a Runnable on the Handler given at construction. The Handler
 * queue runs posts in order, so subclasses see the onFileExtracted calls in extraction order,
 * followed by the closing onSuccess or onFail.
 */
package com.pelbevan.core.storage;

import android.os.Handler;

import com.pelbevan.core.react_modules.ErrorCode;

/**
 * Listener of {@link FilesExtractionManager}. Every callback runs on the thread of the given
 * {@link Handler}.
 */
public abstract class FilesExtractListener {
    /**
     * Set once at construction, and every post method goes through it, so it must not be null.
     */
    private Handler handler;

    public FilesExtractListener(Handler handler) {
        this.handler = handler;
    }

    public abstract void onSuccess();

    public abstract void onFileExtracted(String filename);

    public abstract void onFail(ErrorCode errorCode, String exceptionMessage);

    final void postSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess();
            }
        });
    }

    final void postFileExtracted(final String filename) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFileExtracted(filename);
            }
        });
    }

    final void postFail(final ErrorCode errorCode, final String exceptionMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFail(errorCode, exceptionMessage);
            }
        });
    }
}
