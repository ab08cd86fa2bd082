/* Stand-in for the AppNexus mobile ad SDK (an ad service): only the members this project calls. No ad server can be reached here, so every ad request fails. */
package com.appnexus.opensdk;

/** Type only: no native ad is ever given. */
public interface NativeAdResponse {
}
