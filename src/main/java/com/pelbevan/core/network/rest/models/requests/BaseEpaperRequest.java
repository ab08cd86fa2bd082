/*
 * Holds the fields every request shares: the api version and request mode as attributes of the
 * root element, and a deviceInfo child element. All three are required by their annotations, so
 * each must be set through its setter before the request is written. Every setter passes its name
 * and argument to Ensighten.evaluateEvent first.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.enums.RequestModeType;
import com.pelbevan.core.network.rest.models.DeviceInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * The envelope every request is sent in: api version, request mode and device information. The
 * subclass names the root element and adds its payload.
 */
public abstract class BaseEpaperRequest {

    @Attribute(name = "version")
    private String version;

    @Attribute(name = "requestMode")
    private RequestModeType requestMode;

    @Element(name = "deviceInfo")
    private DeviceInfo deviceInfo;

    public void setVersion(String version) {
        Ensighten.evaluateEvent(this, "setVersion", new Object[]{version});
        this.version = version;
    }

    public void setRequestMode(RequestModeType requestMode) {
        Ensighten.evaluateEvent(this, "setRequestMode", new Object[]{requestMode});
        this.requestMode = requestMode;
    }

    /**
     * The DeviceInfo reference is stored, not copied, so later changes to that object appear in
     * the written request.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        Ensighten.evaluateEvent(this, "setDeviceInfo", new Object[]{deviceInfo});
        this.deviceInfo = deviceInfo;
    }
}
