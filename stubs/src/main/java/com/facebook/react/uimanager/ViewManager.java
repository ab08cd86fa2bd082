/* Stand-in for React Native (not runnable on a JVM): plain Java, only the members this project calls. */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /**
     * React Native's createView also sets the view id and props.
     */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void onDropViewInstance(T view) {
    }

    public Map getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    /** Sets a prop as JavaScript does: through the @ReactProp setter of that name. */
    public void updateProperty(T view, String propName, Object value) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(propName)) {
                try {
                    // Passes the value as given; React Native converts it and uses defaults for
                    // null.
                    method.invoke(this, view, value);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot set prop " + propName, e);
                }
            }
        }
        throw new IllegalArgumentException("No prop " + propName + " on " + getName());
    }
}
