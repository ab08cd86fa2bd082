/* Stand-in for the AppNexus mobile ad SDK (an ad service): only the members this project calls. No ad server can be reached here, so every ad request fails. */
package com.appnexus.opensdk;

public class SDKSettings {
    /** No request leaves the device, so the scheme changes nothing. */
    public static void useHttps(boolean useHttps) {
    }
}
