/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.remoting;

public enum ApiResponseStatus {
    OK
}
