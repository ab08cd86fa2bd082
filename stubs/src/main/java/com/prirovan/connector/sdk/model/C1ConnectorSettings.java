/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.model;

/** The connector's settings. Kept as given: no request leaves the stand-in. */
public class C1ConnectorSettings {
    private String apiBaseUrl;
    private String origin;
    private String ip;
    private String clientKey;
    private String clientSecret;
    private String cipBaseUrl;
    private String storeId;
    private String appId;

    public void setApiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setCipBaseUrl(String cipBaseUrl) {
        this.cipBaseUrl = cipBaseUrl;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
