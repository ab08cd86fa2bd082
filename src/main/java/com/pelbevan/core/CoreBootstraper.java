/*
 * Process-wide holder for the dependency graph. getInstance lazily creates a single instance, and
 * init builds the CoreComponent from the application provider and config. getCoreComponent returns
 * null until init has run, so any caller that injects from the component must come after it.
 */
package com.pelbevan.core;

import com.ensighten.Ensighten;
import com.pelbevan.core.dagger.CoreComponent;
import com.pelbevan.core.dagger.DaggerComponentsProvider;
import com.pelbevan.core.react_modules.IApplicationProvider;

public class CoreBootstraper {

    private volatile static CoreBootstraper instance;
    private final static Object LOCK = new Object();
    private CoreComponent coreComponent;

    public static CoreBootstraper getInstance() {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.CoreBootstraper", "getInstance", null);
        // Double-checked locking: the volatile field makes the fully constructed instance visible
        // to other threads once the locked write is done.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CoreBootstraper();
                }
            }
        }
        return instance;
    }

    private CoreBootstraper() {}

    public void init(IApplicationProvider applicationProvider, CoreConfig config) {
        Ensighten.evaluateEvent(this, "init", new Object[]{applicationProvider, config});
        // Calling init again replaces the component, while objects injected earlier keep what the
        // old graph gave them.
        coreComponent = DaggerComponentsProvider.createCoreComponent(applicationProvider, config);
    }

    public CoreComponent getCoreComponent() {
        Ensighten.evaluateEvent(this, "getCoreComponent", null);
        return coreComponent;
    }
}
