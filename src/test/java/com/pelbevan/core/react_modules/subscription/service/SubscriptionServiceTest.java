/*
 * Builds the subscription service by hand from the app's JSON config, the network module's HTTP
 * and REST clients and a user service, then asks the e-paper server on port 8089 whether a token
 * is subscribed. A token that has a subscription resolves true and becomes the user service's
 * token; an empty token resolves false.
 */
package com.pelbevan.core.react_modules.subscription.service;

import android.content.Context;
import android.os.Looper;

import com.facebook.react.bridge.PromiseImpl;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.RequestItemsProvider;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.network.tls.TlsConfig;
import com.pelbevan.core.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import epaperserver.EPaperServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds in total, idling the main looper
     * each round so callbacks posted there run; it fails unless the promise resolved, and then
     * returns its value.
     */
    private static Object resolved(PromiseImpl promise) throws InterruptedException {
        for (int i = 0; i < 500 && !promise.isSettled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not resolved", promise.isSettled() && !promise.isRejected());
        return promise.getValue();
    }

    @Test
    public void entitlementsAreAskedForTheGivenToken() throws Exception {
        EPaperServer server = EPaperServer.start(8089);
        // Gives "session-1" a subscription to definition 102 on the server, so the check below has
        // something to find.
        server.subscribe("session-1", 102);
        JsonConfigLoader loader = new JsonConfigLoader(context);
        ApplicationConfig config = new ApplicationConfig(loader);
        NetworkDaggerModule module = new NetworkDaggerModule();
        HttpClient httpClient = module.provideHttpClient(new HttpClient.Builder(new TlsConfig(), config));
        UserService userService = new UserService();
        RequestItemsProvider items = new RequestItemsProvider(userService,
                new DeviceService(context, "4.4.0", 495), config, new AuthenticationConfig(loader));
        SubscriptionService subscriptionService = new SubscriptionService(new EPaperRestService(
                module.provideRestClient(config, new XmlSerializationHelper(), httpClient), items), userService);

        PromiseImpl subscribed = new PromiseImpl();
        // Asks with the token; the service resolves true and stores that same token in the user
        // service.
        subscriptionService.checkUserSubscription("session-1", subscribed);
        assertEquals(true, resolved(subscribed));
        assertEquals("session-1", userService.getToken());

        PromiseImpl signedOut = new PromiseImpl();
        // An empty token resolves to false instead of rejecting.
        subscriptionService.checkUserSubscription("", signedOut);
        assertEquals(false, resolved(signedOut));
    }
}
