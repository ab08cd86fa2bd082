/*
 * Builds DatabaseService objects for Dagger from a repository provider and a config provider,
 * asking both for a value on every newInstance call.
 */
package com.pelbevan.core.realm.persistence;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.ApplicationConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for DatabaseService. Every get() builds a new instance; the component keeps the
 * single one.
 */
public final class DatabaseService_Factory implements Factory {
    private final Provider<RealmRepository> repositoryProvider;
    private final Provider<ApplicationConfig> applicationConfigProvider;

    public DatabaseService_Factory(Provider<RealmRepository> repositoryProvider, Provider<ApplicationConfig> applicationConfigProvider) {
        this.repositoryProvider = repositoryProvider;
        this.applicationConfigProvider = applicationConfigProvider;
    }

    /**
     * Returns a plain Object because the class implements the raw Factory type; the value is a
     * DatabaseService that callers cast.
     */
    @Override
    public Object get() {
        Ensighten.evaluateEvent(this, "get", null);
        return newInstance();
    }

    public DatabaseService newInstance() {
        // Each new instance queries repositoryProvider again, so that provider decides whether
        // instances share a repository.
        return new DatabaseService(repositoryProvider.get(), applicationConfigProvider.get());
    }

    public static Factory<DatabaseService> create(Provider<RealmRepository> repositoryProvider, Provider<ApplicationConfig> applicationConfigProvider) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.realm.persistence.DatabaseService_Factory", "create", new Object[]{repositoryProvider, applicationConfigProvider});
        return new DatabaseService_Factory(repositoryProvider, applicationConfigProvider);
    }
}
