/*
 * Names the three server environments, each with an app-mode string; STAGE shares TEST's "TEST",
 * while toString returns the constant's own name. getApiTypeForString turns text back into a
 * constant.
 */
package com.pelbevan.core.network.rest.enums;

import com.ensighten.Ensighten;

public enum ApiType {
    TEST("TEST"),
    STAGE("TEST"),
    PRODUCTION("PRODUCTION");
    private final String appMode;

    ApiType(String appMode) {
        this.appMode = appMode;
    }

    public String getAppMode() {
        Ensighten.evaluateEvent(this, "getAppMode", null);
        return appMode;
    }

    /**
     * Matches toString ignoring case, so "stage" gives STAGE; null or unknown text returns null
     * because equalsIgnoreCase(null) is false.
     */
    public static ApiType getApiTypeForString(String type){
        Ensighten.evaluateEvent(null, "com.pelbevan.core.network.rest.enums.ApiType", "getApiTypeForString", new Object[]{type});
        for (ApiType apiType : ApiType.values()) {
            if(apiType.toString().equalsIgnoreCase(type)){
                return apiType;
            }
        }
        return null;
    }


    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        switch (this) {
        case TEST:
            return "TEST";
        case STAGE:
            return "STAGE";
        case PRODUCTION:
            return "PRODUCTION";
        default:
        	throw new IllegalArgumentException();
        }
    }
}
