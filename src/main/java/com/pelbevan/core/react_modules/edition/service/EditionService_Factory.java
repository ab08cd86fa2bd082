/*
 * Builds EditionService instances for Dagger injection: create wraps the two providers in a
 * factory, and each get or newInstance call asks both providers for their current values and hands
 * them to a new EditionService.
 */
package com.pelbevan.core.react_modules.edition.service;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.storage.GeneralFileHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditionService_Factory implements Factory {
    private final Provider<DatabaseService> databaseServiceProvider;
    private final Provider<GeneralFileHelper> generalFileHelperProvider;

    @Override
    public Object get() {
        Ensighten.evaluateEvent(this, "get", null);return newInstance();
    }

    public EditionService_Factory(Provider<DatabaseService> databaseServiceProvider, Provider<GeneralFileHelper> generalFileHelperProvider) {
        this.databaseServiceProvider = databaseServiceProvider;
        this.generalFileHelperProvider = generalFileHelperProvider;
    }

    /**
     * Returns a fresh EditionService on every call and never caches one, so the injected objects
     * are whatever the providers give back at that moment.
     */
    public EditionService newInstance() {
        return new EditionService(databaseServiceProvider.get(), generalFileHelperProvider.get());
    }

    public static Factory<EditionService> create(Provider<DatabaseService> databaseServiceProvider, Provider<GeneralFileHelper> generalFileHelperProvider) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.service.EditionService_Factory", "create", new Object[]{databaseServiceProvider, generalFileHelperProvider});return new EditionService_Factory(databaseServiceProvider, generalFileHelperProvider);
    }
}
