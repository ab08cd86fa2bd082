/*
 * Base callback for e-paper REST calls: subclasses implement success and error, and this class
 * routes Retrofit's results to them.
 */
package com.pelbevan.core.network.rest.client;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.response.EpaperResponse;
import com.pelbevan.core.react_modules.ErrorCode;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Turns a Retrofit result into success with the parsed body, or error with an ErrorCode: an HTTP
 * error status or a failed connection gives SERVER_ERROR, a body that cannot be parsed
 * INVALID_PARSING.
 */
public abstract class EPaperRestCallback<T extends EpaperResponse> implements Callback<T> {

    public abstract void success(T response);

    public abstract void error(ErrorCode errorCode, String message, Throwable error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Ensighten.evaluateEvent(this, "onResponse", new Object[]{call, response});
        if (response.isSuccessful()) {
            // Unlike DownloadCallback, a 2xx response goes to success even when its body is null.
            success(response.body());
        } else {
            // HttpException keeps the response, so an error handler can still read its status code
            // and headers.
            error(ErrorCode.SERVER_ERROR, "Server error " + response.code(), new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Ensighten.evaluateEvent(this, "onFailure", new Object[]{call, t});
        // An IOException marks a transport failure; any other throwable arriving here is treated
        // as a parsing problem.
        if (t instanceof IOException) {
            error(ErrorCode.SERVER_ERROR, t.getMessage(), t);
        } else {
            error(ErrorCode.INVALID_PARSING, t.getMessage(), t);
        }
    }
}
