/*
 * Builds RealmRepository objects for Dagger from a context provider and a config provider.
 */
package com.pelbevan.core.realm.persistence;

import android.content.Context;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.ApplicationConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for RealmRepository. Every get() builds a new instance.
 */
public final class RealmRepository_Factory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<ApplicationConfig> applicationConfigProvider;

    public RealmRepository_Factory(Provider<Context> contextProvider, Provider<ApplicationConfig> applicationConfigProvider) {
        this.contextProvider = contextProvider;
        this.applicationConfigProvider = applicationConfigProvider;
    }

    /**
     * Returns Object because the raw Factory type is implemented; the value is a RealmRepository.
     */
    @Override
    public Object get() {
        Ensighten.evaluateEvent(this, "get", null);
        return newInstance();
    }

    public RealmRepository newInstance() {
        // Each call runs the RealmRepository constructor again, so every time Realm.init is called
        // and a new configuration is built, with both providers queried anew.
        return new RealmRepository(contextProvider.get(), applicationConfigProvider.get());
    }

    /**
     * Works like the constructor: it keeps the providers without calling them.
     */
    public static Factory<RealmRepository> create(Provider<Context> contextProvider, Provider<ApplicationConfig> applicationConfigProvider) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.realm.persistence.RealmRepository_Factory", "create", new Object[]{contextProvider, applicationConfigProvider});
        return new RealmRepository_Factory(contextProvider, applicationConfigProvider);
    }
}
