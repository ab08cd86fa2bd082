/*
 * Wires the core graph from two modules built from the caller's objects: the application provider
 * supplies the Context, and the core config supplies the app values.
 */
package com.pelbevan.core.dagger;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreConfig;
import com.pelbevan.core.dagger.modules.ConfigDaggerModule;
import com.pelbevan.core.dagger.modules.MainDaggerModule;
import com.pelbevan.core.react_modules.IApplicationProvider;

/**
 * Builds the Dagger components of the core.
 */
public class DaggerComponentsProvider {

    public static CoreComponent createCoreComponent(IApplicationProvider applicationProvider, CoreConfig config) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.dagger.DaggerComponentsProvider", "createCoreComponent", new Object[]{applicationProvider, config});
        // Both modules take constructor arguments, so the builder cannot create them on its own,
        // and build() needs both to be set.
        return DaggerCoreComponent.builder()
                .mainDaggerModule(new MainDaggerModule(applicationProvider))
                .configDaggerModule(new ConfigDaggerModule(config))
                .build();
    }
}
