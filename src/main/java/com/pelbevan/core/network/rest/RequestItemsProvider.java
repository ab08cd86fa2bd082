/*
 * Assembles the shared parts of every e-paper request from the user, device and configuration
 * services. Each getter builds new objects from current values on every call, so a changed token
 * or screen size is picked up by the next request without any caching here.
 */
package com.pelbevan.core.network.rest;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.network.rest.enums.RequestModeType;
import com.pelbevan.core.network.rest.models.AppInfo;
import com.pelbevan.core.network.rest.models.AttributeElem;
import com.pelbevan.core.network.rest.models.Authentication;
import com.pelbevan.core.network.rest.models.DeviceInfo;
import com.pelbevan.core.network.rest.models.OsInfo;
import com.pelbevan.core.network.rest.models.ScreenInfo;
import com.pelbevan.core.user.UserService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RequestItemsProvider {

    private UserService userService;
    private DeviceService deviceService;
    private ApplicationConfig applicationConfig;
    private AuthenticationConfig authenticationConfig;

    @Inject
    public RequestItemsProvider(UserService userService, DeviceService deviceService, ApplicationConfig applicationConfig, AuthenticationConfig authenticationConfig) {
        this.userService = userService;
        this.deviceService = deviceService;
        this.applicationConfig = applicationConfig;
        this.authenticationConfig = authenticationConfig;
    }

    /**
     * Combines screen size and density, OS name and version, and app identity into one DeviceInfo;
     * the app part mixes configuration values with the app version reported by the device service.
     */
    public DeviceInfo getDeviceInfo() {
        Ensighten.evaluateEvent(this, "getDeviceInfo", null);
        ScreenInfo screenInfo = new ScreenInfo(deviceService.getWidth(), deviceService.getHeight(), deviceService.getDpi());
        OsInfo osInfo = new OsInfo(deviceService.getOsName(), deviceService.getOsVersion());
        AppInfo appInfo = new AppInfo(applicationConfig.getAppInfoType(), applicationConfig.getNewspaperName(), deviceService.getAppVersion(), applicationConfig.getApiType());
        return new DeviceInfo(deviceService.getDeviceName(), deviceService.getDeviceId(), screenInfo, osInfo, appInfo);
    }

    /**
     * Picks the attribute names by configured authentication type; the user's token is read at
     * call time.
     */
    public Authentication getAuthentication() {
        Ensighten.evaluateEvent(this, "getAuthentication", null);
        List<AttributeElem> attributes = new ArrayList<>();
        String authtype;
        // A null type throws NullPointerException here, since switching on a null enum fails
        // before any case is chosen.
        switch (this.authenticationConfig.getType()) {
            case EPAPER_API:
                attributes.add(new AttributeElem("sessionId", this.userService.getToken()));
                authtype = this.authenticationConfig.getAuthType();
                break;
            // This case sends the token under serviceSessionId together with the configured
            // serviceId, and uses a fixed auth type string instead of the configured one.
            case NZZ_C1:
                attributes.add(new AttributeElem("serviceSessionId", this.userService.getToken()));
                attributes.add(new AttributeElem("serviceId", applicationConfig.getServiceId()));
                authtype = "NZZ_C1";
                break;
            case USER_PASSWORD:
                attributes.add(new AttributeElem("user", this.authenticationConfig.getUsername()));
                attributes.add(new AttributeElem("password", this.authenticationConfig.getPassword()));
                authtype = this.authenticationConfig.getAuthType();
                break;

            default:
                // Any other type fails instead of building credentials; the exception reaches the
                // caller of the EPaperRestService method that asked for them.
                throw new RuntimeException("Invalid authentication state, cannot create the authentication model.");
        }
        return new Authentication(authtype, attributes);
    }

    /**
     * Always MANUAL; no state or configuration changes it.
     */
    public RequestModeType getRequestMode() {
        Ensighten.evaluateEvent(this, "getRequestMode", null);
        return RequestModeType.MANUAL;
    }

    public String getApiVersion() {
        Ensighten.evaluateEvent(this, "getApiVersion", null);
        return applicationConfig.getApiVersion();
    }
}
