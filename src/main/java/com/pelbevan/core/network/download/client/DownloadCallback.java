/*
 * Adapts Retrofit's two callback paths to a success/error pair and sends every non-success case to
 * error with SERVER_ERROR.
 */
package com.pelbevan.core.network.download.client;

import com.pelbevan.core.react_modules.ErrorCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that gives a successful body to success and anything else, a cancelled call
 * included, to error.
 */
public abstract class DownloadCallback<T> implements Callback<T> {

    public abstract void success(T response);

    public abstract void error(ErrorCode errorCode, String message, Throwable throwable);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A successful status with no body, such as a 204, is also treated as an error, so success
        // always receives a non-null body.
        if (response.isSuccessful() && response.body() != null) {
            success(response.body());
        } else {
            error(ErrorCode.SERVER_ERROR, "Download failed with HTTP " + response.code(), new Throwable(response.message()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // The message passed on is the throwable's own and may be null.
        error(ErrorCode.SERVER_ERROR, throwable.getMessage(), throwable);
    }
}
