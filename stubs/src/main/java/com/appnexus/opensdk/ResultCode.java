/* Stand-in for the AppNexus mobile ad SDK (an ad service): only the members this project calls. No ad server can be reached here, so every ad request fails. */
package com.appnexus.opensdk;

public enum ResultCode {
    /** The request was made, and no ad was given for it. */
    UNABLE_TO_FILL
}
