/*
 * Checks whether the user of a token has e-paper entitlements and settles a React Native promise
 * with the answer. The token is handed to UserService before the REST call, which takes only a
 * callback. The callback then resolves with the response's entitlement flag or rejects with the
 * error details.
 */
package com.pelbevan.core.react_modules.subscription.service;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.models.response.SubscriptionResponse;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.user.UserService;
import com.facebook.react.bridge.Promise;

import javax.inject.Inject;

/**
 * Asks the server whether the user of a token has e-paper entitlements.
 */
public class SubscriptionService {

    private EPaperRestService ePaperRestService;
    private UserService userService;

    @Inject
    public SubscriptionService(EPaperRestService ePaperRestService, UserService userService) {
        this.ePaperRestService = ePaperRestService;
        this.userService = userService;
    }

    /**
     * The token becomes the current user's token, which the request authenticates with. The promise
     * resolves with true or false.
     */
    public void checkUserSubscription(String token, final Promise promise) {
        Ensighten.evaluateEvent(this, "checkUserSubscription", new Object[]{token, promise});
        // Comes before the request because the request itself takes no token argument.
        userService.setToken(token);
        ePaperRestService.checkUserSubscription(new EPaperRestCallback<SubscriptionResponse>() {
            @Override
            public void success(SubscriptionResponse response) {
                // The response flag reaches JavaScript as a plain boolean.
                promise.resolve(response.hasEpaperEntitlements());
            }

            @Override
            public void error(ErrorCode errorCode, String message, Throwable error) {
                // The ErrorCode's value becomes the string rejection code, the same form
                // SubscriptionModule uses when it rejects a bad token.
                promise.reject(errorCode.getErrorCodeValue(), message, error);
            }
        });
    }
}
