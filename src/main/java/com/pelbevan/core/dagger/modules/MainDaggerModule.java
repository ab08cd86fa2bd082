/*
 * Wraps the application provider and asks it for the Context each time provideContext is called,
 * so the Context is not captured when the module is built.
 */
package com.pelbevan.core.dagger.modules;

import android.content.Context;

import com.pelbevan.core.react_modules.IApplicationProvider;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the application context to the core.
 */
@Module
public class MainDaggerModule {

    private final IApplicationProvider applicationProvider;

    public MainDaggerModule(IApplicationProvider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Provides
    public Context provideContext() {
        return applicationProvider.getContext();
    }
}
