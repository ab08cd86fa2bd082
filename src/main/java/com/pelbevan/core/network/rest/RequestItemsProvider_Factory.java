/*
 * Supplies RequestItemsProvider instances to Dagger from four Providers. Each get call resolves
 * every dependency through its Provider at that moment and builds a new RequestItemsProvider; the
 * factory itself keeps no instance between calls.
 */
package com.pelbevan.core.network.rest;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.user.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Declared with the raw Factory type, so get is typed to return Object though it always returns a
 * RequestItemsProvider.
 */
public final class RequestItemsProvider_Factory implements Factory {

    private final Provider<UserService> userServiceProvider;
    private final Provider<DeviceService> deviceServiceProvider;
    private final Provider<ApplicationConfig> applicationConfigProvider;
    private final Provider<AuthenticationConfig> authenticationConfigProvider;

    public RequestItemsProvider_Factory(Provider<UserService> userServiceProvider, Provider<DeviceService> deviceServiceProvider, Provider<ApplicationConfig> applicationConfigProvider, Provider<AuthenticationConfig> authenticationConfigProvider) {
        this.userServiceProvider = userServiceProvider;
        this.deviceServiceProvider = deviceServiceProvider;
        this.applicationConfigProvider = applicationConfigProvider;
        this.authenticationConfigProvider = authenticationConfigProvider;
    }

    @Override
    public Object get() {
        Ensighten.evaluateEvent(this, "get", null);
        return createRequestItemsProvider();
    }

    /**
     * Only stores the four Providers; no dependency is fetched until get is called.
     */
    public static Factory<RequestItemsProvider> create(Provider<UserService> userServiceProvider, Provider<DeviceService> deviceServiceProvider, Provider<ApplicationConfig> applicationConfigProvider, Provider<AuthenticationConfig> authenticationConfigProvider) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.network.rest.RequestItemsProvider_Factory", "create",
                new Object[]{userServiceProvider, deviceServiceProvider, applicationConfigProvider, authenticationConfigProvider});
        return new RequestItemsProvider_Factory(userServiceProvider, deviceServiceProvider, applicationConfigProvider, authenticationConfigProvider);
    }

    /**
     * Calls the four Providers in constructor argument order (user, device, application config,
     * authentication config); unlike get, it reports no Ensighten event.
     */
    public RequestItemsProvider createRequestItemsProvider() {
        return new RequestItemsProvider(this.userServiceProvider.get(), this.deviceServiceProvider.get(), this.applicationConfigProvider.get(), this.authenticationConfigProvider.get());
    }
}
