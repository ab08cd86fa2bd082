/*
 * Checks that the stored number of editions to keep starts at the configured minimum and is
 * clamped into the configured range on save. The service is built on a Realm-backed database
 * service, and each saved value is read back through the getter's promise.
 */
package com.pelbevan.core.react_modules.user_preferences.service;

import android.content.Context;

import com.facebook.react.bridge.PromiseImpl;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.RealmRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesServiceTest {

    private UserPreferencesService service;

    /**
     * Reads the value straight from the promise, so the getter must resolve before it returns.
     */
    private Object stored() {
        PromiseImpl promise = new PromiseImpl();
        service.getNumberOfEditionsToKeep(promise);
        return promise.getValue();
    }

    @Test
    public void numberOfEditionsToKeepStaysWithinTheConfiguredBounds() {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationConfig config = new ApplicationConfig(new JsonConfigLoader(context));
        service = new UserPreferencesService(new DatabaseService(new RealmRepository(context, config), config),
                new DeviceService(context, "4.4.0", 495), config);
        // With nothing saved yet, the stored value starts at the minimum of 3.
        assertEquals(3, stored());

        PromiseImpl saved = new PromiseImpl();
        service.saveNumberOfEditionsToKeep(7, saved);
        assertEquals(7, saved.getValue());
        assertEquals(7, stored());

        // What deleting all user data saves: back to the minimum of config.json.
        service.saveNumberOfEditionsToKeep(0, null);
        // A null promise is accepted, and 0 is below the minimum, so the stored value is raised to
        // 3.
        assertEquals(3, stored());

        PromiseImpl tooMany = new PromiseImpl();
        service.saveNumberOfEditionsToKeep(50, tooMany);
        // A save of 50 resolves to 10, the configured maximum, not the value requested.
        assertEquals(10, tooMany.getValue());
    }
}
