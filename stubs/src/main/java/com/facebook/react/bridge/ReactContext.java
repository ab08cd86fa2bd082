/* Stand-in for React Native (not runnable on a JVM): plain Java, only the members this project calls. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The JavaScript modules a native module asks for hand each event on to the listeners added
 * here, which stand for the JavaScript side.
 */
public class ReactContext extends ContextWrapper {

    /** Receives what native code sends to JavaScript; viewTag is null for device events. */
    public interface JSEventListener {
        void onEvent(Integer viewTag, String eventName, Object data);
    }

    private final List<JSEventListener> listeners;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactContext(Context base) {
        super(base);
        this.listeners = new CopyOnWriteArrayList<>();
    }

    /** A context that sends to the same JavaScript listeners as the given one. */
    protected ReactContext(Context base, ReactContext sendsLike) {
        super(base);
        this.listeners = sendsLike.listeners;
    }

    public void addJSEventListener(JSEventListener listener) {
        listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) (eventName, data) -> dispatch(null, eventName, data);
        }
        if (jsInterface == RCTEventEmitter.class) {
            return (T) (RCTEventEmitter) (targetTag, eventName, event) -> dispatch(targetTag, eventName, event);
        }
        // Only these two modules exist here and other interfaces throw, where React Native hands
        // back a proxy for any JavaScript module.
        throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName());
    }

    private void dispatch(Integer viewTag, String eventName, Object data) {
        // Events reach the listeners before the emit call returns, where React Native queues them
        // for the JavaScript thread.
        for (JSEventListener listener : listeners) {
            listener.onEvent(viewTag, eventName, data);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
