/*
 * SimpleXML element carrying the app's type, newspaper name, optional version and app mode as
 * attributes.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.enums.ApiType;

import org.simpleframework.xml.Attribute;

public class AppInfo {

    @Attribute(name = "type")
    private String appInfoType;

    @Attribute(name = "newspaperName")
    private String newspaperName;

    /**
     * Optional, so a null version is left out of the XML.
     */
    @Attribute(name = "version", required = false)
    private String appVersion;

    /**
     * The app mode of the api type, so STAGE is sent as TEST.
     */
    @Attribute(name = "appMode")
    private String appMode;

    public AppInfo(String appInfoType, String newspaperName, String appVersion, ApiType apiType) {
        this.appInfoType = appInfoType;
        this.newspaperName = newspaperName;
        this.appVersion = appVersion;
        // apiType must be non-null, because its app mode is read here.
        this.appMode = apiType.getAppMode();
    }
}
