/*
 * Reads the app settings from the bundled JSON config once, in the constructor, and keeps them in
 * fields. Each getter reports an Ensighten event and then returns the stored value.
 */
package com.pelbevan.core;

import android.util.Log;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.JsonConfig;
import com.pelbevan.core.config.JsonConfigLoader;

public class CoreConfig {

    private String appEnvironment;
    private String ensightenEvent;
    private String appVersionName;
    private int appVersionCode;
    private String appId;
    private String backgroundColor;

    CoreConfig(JsonConfigLoader configLoader) {
        JsonConfig jsonConfig = JsonConfig.with(configLoader);
        appEnvironment = jsonConfig.of("api").getProperty("appMode");
        // The event name is the variant with "-track" appended; for example, a variant "abc" gives
        // "abc-track".
        ensightenEvent = jsonConfig.of("baseApp").getProperty("variant") + "-track";
        appVersionName = jsonConfig.of("baseApp").getProperty("version");
        // The version code is buildNumberOffset plus buildNumber; for example, offset "400" and
        // buildNumber "95" give 495. An offset that is not an integer throws out of the
        // constructor. A bad build number is only logged and leaves the offset as the code, and
        // the "000" default adds 0.
        appVersionCode = Integer.valueOf(jsonConfig.of("identity").getProperty("buildNumberOffset"));
        String strBuildNumber = jsonConfig.of("identity").getOrDefault("buildNumber", "000");
        try {
            appVersionCode += Integer.valueOf(strBuildNumber);
        } catch (Exception e) {
            Log.e("CoreConf", "Failed to load build number");
        }
        try {
            // The same default is used both when the key is absent and when the ui/colors lookup
            // throws.
            backgroundColor = jsonConfig.of("ui").of("colors").getOrDefault("splashBackgroundColor", "#94D500");
        } catch (Exception e) {
            backgroundColor = "#94D500";
        }
        appId = jsonConfig.of("identity").getProperty("identifier");
    }

    public String getAppEnvironment() {
        Ensighten.evaluateEvent(this, "getAppEnvironment", null);
        return appEnvironment;
    }

    public String getEnsightenEvent() {
        Ensighten.evaluateEvent(this, "getEnsightenEvent", null);
        return ensightenEvent;
    }

    public String getAppVersionName() {
        Ensighten.evaluateEvent(this, "getAppVersionName", null);
        return appVersionName;
    }

    public int getAppVersionCode() {
        Ensighten.evaluateEvent(this, "getAppVersionCode", null);
        return appVersionCode;
    }

    public String getApplicationId() {
        Ensighten.evaluateEvent(this, "getApplicationId", null);
        return appId;
    }

    public String getBackgroundColor() {
        Ensighten.evaluateEvent(this, "getBackgroundColor", null);
        return backgroundColor;
    }

}
