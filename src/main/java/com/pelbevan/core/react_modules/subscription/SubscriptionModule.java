/*
 * Exposes checkUserSubscription to JavaScript under the name EPPSubscriptionModule. The
 * constructor fills the service field from the core component, so the field is set before any
 * bridge call. The token is validated first. An invalid token rejects the promise with the
 * validation error's code. A valid one is handed, with the same promise, to SubscriptionService,
 * which settles it.
 */
package com.pelbevan.core.react_modules.subscription;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.pelbevan.core.react_modules.subscription.service.SubscriptionService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

/**
 * React Native module that tells JavaScript whether the user has e-paper entitlements.
 */
public class SubscriptionModule extends ReactContextBaseJavaModule {

    @Inject
    public SubscriptionService subscriptionService;

    public SubscriptionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @ReactMethod
    public void checkUserSubscription(String userToken, Promise promise) {
        Ensighten.evaluateEvent(this, "checkUserSubscription", new Object[]{userToken, promise});
        String token;
        try {
            token = ReactModulesUtils.validateToken(userToken);
        } catch (InvalidReactParameterException e) {
            // The rejection uses the exception's cause, not the exception itself, as the
            // throwable.
            promise.reject(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            // Returning here keeps the promise from also reaching the service, so it is settled
            // only once.
            return;
        }
        // The service receives the value returned by validateToken, not the raw userToken.
        subscriptionService.checkUserSubscription(token, promise);
    }

    @Override
    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        return "EPPSubscriptionModule";
    }
}
