/*
 * Base for app-level Robolectric tests. Before each test it starts the EPaperServer, takes
 * MainApplication from Robolectric, builds and sets up MainActivity, then reads the React host
 * from the application and records every JavaScript event into events. call finds a @ReactMethod
 * by name and adds a promise when the method takes one more argument than given. It then drives
 * the main looper through waitFor until that promise settles, and sent searches the recorded
 * events by name.
 */
package com.pelbevan;

import android.os.Looper;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactMethod;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import epaperserver.EPaperServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device does (the application from the manifest, then MainActivity, whose
 * start builds the React host), with the e-paper API server stand-in running, and calls the
 * modules the host built as JavaScript calls them: by module and method name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStartHarness {

    protected MainApplication application;
    protected MainActivity activity;
    protected ReactNativeHost host;
    /** Every event sent to JavaScript: {view tag or null, event name, data}. */
    protected final List<Object[]> events = new ArrayList<>();

    @Before
    public void startApp() {
        // Started before the app, so every call made from here on can reach it.
        EPaperServer.start(8089);
        application = (MainApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = application.getReactNativeHost();
        host.getReactApplicationContext().addJSEventListener(
                (viewTag, eventName, data) -> events.add(new Object[]{viewTag, eventName, data}));
    }

    @SuppressWarnings("unchecked")
    protected <T> T module(String name) {
        NativeModule module = host.getNativeModules().get(name);
        assertTrue("no module " + name, module != null);
        // Unchecked cast: the caller's type must match the module's class.
        return (T) module;
    }

    /** Calls a @ReactMethod; one that takes a promise is waited for, and its promise returned. */
    protected PromiseImpl call(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = module(moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                // The first @ReactMethod with this name decides. A method taking exactly the given
                // arguments gets no promise, and null is returned.
                if (method.getParameterCount() == args.length) {
                    method.invoke(module, args);
                    return null;
                }
                // Otherwise the promise is taken to be the one extra, last parameter; any other
                // count mismatch makes invoke throw.
                PromiseImpl promise = new PromiseImpl();
                List<Object> withPromise = new ArrayList<>(Arrays.asList(args));
                withPromise.add(promise);
                method.invoke(module, withPromise.toArray());
                waitFor(promise::isSettled);
                return promise;
            }
        }
        throw new AssertionError("no @ReactMethod " + moduleName + "." + methodName);
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Work posted to the main thread runs only when the looper is idled, and the sleep gives
        // background threads time.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked again so a timeout fails the test instead of returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected boolean sent(String eventName) {
        for (Object[] event : events) {
            // Matches on the event name, the second element.
            if (eventName.equals(event[1])) {
                return true;
            }
        }
        return false;
    }
}
