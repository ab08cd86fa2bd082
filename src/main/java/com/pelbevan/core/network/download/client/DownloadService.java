/*
 * Retrofit service whose @Streaming GET returns the raw body without buffering it in memory, so
 * large files can be written out as they arrive.
 */
package com.pelbevan.core.network.download.client;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service streaming the body of an absolute url.
 */
public interface DownloadService {
    @Streaming
    @GET
    Call<ResponseBody> downloadData(@Url String url);
}
