package com.pelbevan.core.network.download;

import android.os.Handler;

import com.pelbevan.core.react_modules.ErrorCode;

/**
 * Wrapper of {@link IFileDownloadListener} which allows the callbacks to run on a specific thread
 * specified by its {@link Handler}.
 */
public class FileDownloadListenerHandlerWrapper implements IFileDownloadListener {
    /**
     * Every callback is posted and then returns, so the caller never waits on the listener.
     */
    private IFileDownloadListener fileDownloadListener;
    private Handler handler;

    /**
     * Constructor for creating a handler that will allow the callbacks to run on another thread
     * passed on its constructor.
     *
     * @param fileDownloadListener   the wrapped {@link IFileDownloadListener}
     * @param handler                the {@link Handler} of the thread on which we want to run the callbacks
     */
    public FileDownloadListenerHandlerWrapper(final IFileDownloadListener fileDownloadListener, final Handler handler) {
        this.fileDownloadListener = fileDownloadListener;
        this.handler = handler;
    }

    @Override
    public void onDownloadFail(final ErrorCode errorCode, final String message, final Throwable t) {
        // Arguments are captured when posted, so each reported value is delivered as it was.
        // Handler posts without delay run in posting order on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                fileDownloadListener.onDownloadFail(errorCode, message, t);
            }
        });
    }

    @Override
    public void onDownloadProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                fileDownloadListener.onDownloadProgress(progress);
            }
        });
    }

    @Override
    public void onDownloadSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                fileDownloadListener.onDownloadSuccess();
            }
        });
    }
}
