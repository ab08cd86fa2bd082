/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.remoting;

public interface WebServiceCallback<T> {
    void onSuccess(ApiResponseStatus status, T response);

    void onFailure(Exception e);

    void onCancel();
}
