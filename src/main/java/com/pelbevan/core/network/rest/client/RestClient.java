/*
 * Contract for sending e-paper requests by GET or POST, with an EPaperRestCallback receiving the
 * answer, and for cancelling every request still open.
 */
package com.pelbevan.core.network.rest.client;

import com.pelbevan.core.network.rest.models.requests.BaseEpaperRequest;

public interface RestClient {

    void get(BaseEpaperRequest request, EPaperRestCallback callback);

    void post(BaseEpaperRequest request, EPaperRestCallback callback);

    void cancelAllRequests();
}
