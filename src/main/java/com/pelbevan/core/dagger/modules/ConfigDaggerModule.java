/*
 * Exposes four values taken from the CoreConfig passed in. Each provide method asks the config
 * again on every call and caches nothing.
 */
package com.pelbevan.core.dagger.modules;

import com.pelbevan.core.CoreConfig;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the values of the core config.
 */
@Module
public class ConfigDaggerModule {

    private final CoreConfig coreConfig;

    public ConfigDaggerModule(CoreConfig coreConfig) {
        this.coreConfig = coreConfig;
    }

    @Provides
    public String provideAppEnvironment() {
        return coreConfig.getAppEnvironment();
    }

    @Provides
    public String provideEnsightenEvent() {
        return coreConfig.getEnsightenEvent();
    }

    /**
     * ConfigDaggerModule_ProvideAppVersionNameFactory throws NullPointerException when this
     * returns null, so the config must supply a version name.
     */
    @Provides
    public String provideAppVersionName() {
        return coreConfig.getAppVersionName();
    }

    @Provides
    public Integer provideAppVersionCode() {
        return coreConfig.getAppVersionCode();
    }
}
