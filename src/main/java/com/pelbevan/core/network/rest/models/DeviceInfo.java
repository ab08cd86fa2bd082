/*
 * Groups screen, OS and app info as child elements, with the device name and id as optional
 * attributes.
 */
package com.pelbevan.core.network.rest.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class DeviceInfo {

    @Attribute(name = "deviceName", required = false)
    private String deviceName;

    @Attribute(name = "deviceId", required = false)
    private String deviceId;

    /**
     * The three child elements have no required = false, so SimpleXML treats them as required.
     */
    @Element(name = "screenInfo")
    private ScreenInfo screenInfo;

    @Element(name = "osInfo")
    private OsInfo osInfo;

    @Element(name = "appInfo")
    private AppInfo appInfo;

    public DeviceInfo(String deviceName, String deviceId, ScreenInfo screenInfo, OsInfo osInfo, AppInfo appInfo) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.screenInfo = screenInfo;
        this.osInfo = osInfo;
        this.appInfo = appInfo;
    }
}
