/*
 * Reads the shipped config through JsonConfigLoader into CoreConfig and ApplicationConfig, and
 * checks both the values they expose and how they fail when a key or section is gone.
 * shippedConfigWithout copies the loaded JSON and cuts one entry from the copy. It then returns a
 * loader whose get always answers with that copy, so each config class is built from the reduced
 * file through its normal constructor.
 */
package com.pelbevan.core;

import android.content.Context;

import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.network.rest.enums.ApiType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class CoreConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The shipped config.json with one key or section taken out. */
    private JsonConfigLoader shippedConfigWithout(String section, String key) throws Exception {
        // Going through toString gives a separate JSONObject, so the removal below never touches
        // what the loader itself holds.
        JSONObject json = new JSONObject(new JsonConfigLoader(context).get().toString());
        // A null key drops the whole section; shippedConfigWithout("advertising", null) removes
        // advertising entirely.
        if (key == null) {
            json.remove(section);
        } else {
            json.getJSONObject(section).remove(key);
        }
        return new JsonConfigLoader(context) {
            @Override
            public synchronized JSONObject get() {
                return json;
            }
        };
    }

    @Test
    public void shippedConfigIsRead() {
        CoreConfig coreConfig = CoreModule.provideCoreConfig(context);
        assertEquals("TEST", coreConfig.getAppEnvironment());
        assertEquals("x-track", coreConfig.getEnsightenEvent());
        assertEquals(495, coreConfig.getAppVersionCode());
        assertEquals("com.albedor.fp.ste.epaper", coreConfig.getApplicationId());
        // No ui.colors section ships: the splash colour takes its default.
        assertEquals("#94D500", coreConfig.getBackgroundColor());

        ApplicationConfig applicationConfig = new ApplicationConfig(new JsonConfigLoader(context));
        assertEquals("http://127.0.0.1:8089/", applicationConfig.getApiUrl());
        assertEquals(ApiType.TEST, applicationConfig.getApiType());
        assertEquals(30, applicationConfig.getDownloadReadTimeout());
    }

    @Test
    public void missingValuesFailAsTheCodeSays() throws Exception {
        // Without buildNumberOffset the CoreConfig constructor throws NumberFormatException.
        // Without buildNumber it still builds, but the version code falls from 495 to 400.
        assertThrows(NumberFormatException.class,
                () -> new CoreConfig(shippedConfigWithout("identity", "buildNumberOffset")));
        assertEquals(495 - 95, new CoreConfig(shippedConfigWithout("identity", "buildNumber")).getAppVersionCode());
        // A missing advertising section raises IllegalStateException. A missing pdfViewer
        // licenseKey raises some RuntimeException, and assertThrows also accepts any subclass of
        // that.
        assertThrows(IllegalStateException.class,
                () -> new ApplicationConfig(shippedConfigWithout("advertising", null)));
        assertThrows(RuntimeException.class,
                () -> new ApplicationConfig(shippedConfigWithout("pdfViewer", "licenseKey")));
    }
}
