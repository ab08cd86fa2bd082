/*
 * Downloads a URL to a named file through Retrofit and reports progress, success or failure to a
 * listener. Each download's current Call is kept in the shared calls map under its id and guarded
 * by LOCK, and both retries and cancellation look it up there. A network error while connected, or
 * a failed disk write, schedules a retry on a dedicated handler thread, which clones the stored
 * call and enqueues it again. Response bodies are written to disk on a fresh thread through the
 * file service.
 */
package com.pelbevan.core.network.download.client;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.FileDownloadListenerHandlerWrapper;
import com.pelbevan.core.network.download.IFileDownloadListener;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.IFileWriteListener;
import com.pelbevan.core.util.ErrorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/*
* Retrofit download client, used to download content from network
* */
public class RetrofitDownloadClient implements DownloadClient {
    /**
     * Delay in milliseconds before a retry is enqueued.
     */
    private static final int RETRY_TIMEOUT = 500;
    /**
     * retryCount starts at 1 and a retry happens only while it is below this, so a download gets
     * at most 9 retries, 10 attempts in all.
     */
    private static final int MAX_RETRIES = 10;
    private static final String TAG = "RetrofitDownloadClient";
    /**
     * Guards every read and write of calls, which is touched from the Retrofit callback thread,
     * write threads, the retry thread and cancel callers.
     */
    static final Object LOCK = new Object();
    /**
     * Holds the latest Call for each download id; the entry is removed once the download succeeds,
     * fails for good or is cancelled.
     */
    Map<Long, Call<ResponseBody>> calls = new HashMap<>();
    FileService fileService;
    final NetworkConnectionService networkConnectionService;
    private DownloadService downloadService;
    private HandlerThread retryHandlerThread = new HandlerThread("retry");
    private Handler retryHandler;

    public RetrofitDownloadClient(FileService fileService, NetworkConnectionService networkConnectionService,
                                  HttpClient httpClient) {
        this.networkConnectionService = networkConnectionService;
        this.fileService = fileService;

        // The single-thread callback executor delivers enqueue callbacks on a background thread
        // rather than the main thread.
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient.getHttpClient())
                .baseUrl("https://example.com/")
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .build();

        downloadService = retrofit.create(DownloadService.class);

        if (!retryHandlerThread.isAlive()) {
            retryHandlerThread.start();
        }

        // getLooper() only works after start(), and it waits until the thread's looper exists.
        retryHandler = new Handler(retryHandlerThread.getLooper());

    }

    @Override
    public void download(final long downloadId, String url, final String fileName, final IFileDownloadListener fileDownloadListener) {
        final IFileDownloadListener wrappedListener;
        // When the calling thread has a Looper, listener callbacks are wrapped with a Handler
        // bound to it; otherwise the listener is called directly from worker threads.
        if (Looper.myLooper() != null) {
            wrappedListener = new FileDownloadListenerHandlerWrapper(fileDownloadListener, new Handler());
        } else {
            wrappedListener = fileDownloadListener;
        }

        Call<ResponseBody> call = downloadService.downloadData(url);
        synchronized (LOCK) {
            // A second download with the same id replaces the earlier entry.
            calls.put(downloadId, call);
        }

        call.enqueue(new DownloadCallback<ResponseBody>() {
            // Lives on this one callback object, which is re-enqueued for every retry, so the
            // count carries across attempts.
            int retryCount = 1;

            @Override
            public void success(final ResponseBody responseBody) {
                final DownloadCallback downloadCallback = this;
                // The body is written on its own thread, keeping the single callback executor free
                // for other downloads.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final InputStream inputStream = responseBody.byteStream();
                        long fileSize = responseBody.contentLength();
                        fileService.writeStreamToDisk(inputStream, fileSize, fileName, new IFileWriteListener() {

                            @Override
                            public void onWriteSuccess(String path) {
                                handleFileWriteCleanup(inputStream);

                                synchronized (LOCK) {
                                    calls.remove(downloadId);
                                }

                                wrappedListener.onDownloadSuccess();
                            }

                            @Override
                            public void onWriteFail(String path, Exception exception) {
                                Log.e(TAG, "onWriteFail: filename -> " + fileName, exception.getCause());

                                handleFileWriteCleanup(inputStream);

                                synchronized (LOCK) {
                                    // A write failure retries without checking connectivity,
                                    // unlike the network error path.
                                    if (calledRetry(downloadId, retryCount, downloadCallback)) {
                                        retryCount++;
                                        return;
                                    }
                                    calls.remove(downloadId);
                                }

                                wrappedListener.onDownloadFail(ErrorUtils.getCodeForThrowable(exception, ErrorCode.SERVER_ERROR), exception.getMessage(), exception.getCause());
                            }

                            @Override
                            public void onWriteProgress(int percentProgress) {
                                wrappedListener.onDownloadProgress(percentProgress);
                            }
                        });
                    }
                });
                thread.start();
            }

            @Override
            public void error(ErrorCode errorCode, String message, Throwable throwable) {
                synchronized (LOCK) {
                    // When offline, no retry is attempted and the failure goes straight to the
                    // listener.
                    if (networkConnectionService.isConnected() && calledRetry(downloadId, retryCount, this)) {
                        retryCount++;
                        return;
                    }
                    calls.remove(downloadId);
                }
                wrappedListener.onDownloadFail(errorCode, message, throwable);
            }
        });
    }

    /**
     * Caller must hold LOCK. Returns true when a retry was scheduled, so the caller must not
     * report failure; returns false when the limit is reached or the call is gone or cancelled.
     * Example: retryCount 9 schedules one more attempt, while 10 returns false.
     */
    final boolean calledRetry(final long downloadId, final int retryCount, final DownloadCallback downloadCallback) {
        Call<ResponseBody> call = calls.get(downloadId);
        if (retryCount < MAX_RETRIES && call != null && !call.isCanceled()) {
            Log.v(TAG, "Retrying network call -  (" + retryCount + " / " + MAX_RETRIES + ")");
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Call<ResponseBody> call;
                    // Checked again because cancelDownload may have removed or cancelled the call
                    // during the delay.
                    synchronized (LOCK) {
                        call = calls.get(downloadId);
                        if (call != null && !call.isCanceled()) {
                            // A Retrofit Call can be executed only once, so a clone is enqueued
                            // and stored, which lets cancelDownload reach the new attempt.
                            call = call.clone();
                            calls.put(downloadId, call);
                            call.enqueue(downloadCallback);
                            return;
                        }
                    }
                    // Goes through error(), which finds no live call and reports the failure to
                    // the listener.
                    downloadCallback.error(ErrorCode.SERVER_ERROR, "Download canceled", new Throwable());
                }
            }, RETRY_TIMEOUT);
            return true;
        }
        return false;
    }

    /**
     * Close errors are only printed, so cleanup never replaces the result the listener receives.
     */
    final void handleFileWriteCleanup(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancelDownload(long downloadId) {
        synchronized (LOCK) {
            // Unknown ids are ignored; after removal, any pending retry sees no call and ends with
            // a failure report.
            if (calls.containsKey(downloadId)) {
                calls.get(downloadId).cancel();
                calls.remove(downloadId);
            }
        }
    }

}
