package com.pelbevan.core.dagger.modules;

import dagger.Module;

/**
 * Binds the service interfaces to their implementations; DaggerCoreComponent creates them.
 */
@Module
public abstract class ServiceBinderModule {
}
