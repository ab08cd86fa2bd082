/* Stand-in for the Ensighten tracking SDK, a tracking service: every call does nothing. */
package com.ensighten;

import android.app.Activity;

public class Ensighten {
    public static void evaluateEvent(Object target, String methodName, Object[] args) {
    }

    public static void evaluateEvent(Object target, String className, String methodName, Object[] args) {
    }

    public static void bootstrap(Activity activity, String clientId, String appId, boolean debug) {
    }
}
