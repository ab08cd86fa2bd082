/*
 * Exposes getEditionMeta to JavaScript. The method checks the string id, then hands the numeric id
 * to MetaService along with a MetaListener that settles the promise. The core component injects
 * MetaService during construction, so the field is set before any bridge call arrives.
 */
package com.pelbevan.core.react_modules.meta;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.pelbevan.core.react_modules.meta.service.MetaService;
import com.pelbevan.core.react_modules.meta.service.listener.IMetaListener;
import com.pelbevan.core.react_modules.meta.service.listener.MetaListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

/**
 * React Native module that hands the metadata JSON of a downloaded edition to JavaScript.
 */
public class MetaModule extends ReactContextBaseJavaModule {

    /**
     * Public and non-final because MetaModule_MembersInjector assigns it directly.
     */
    @Inject
    public MetaService metaService;

    public MetaModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Must run in the constructor, because getEditionMeta uses metaService without a null
        // check.
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @ReactMethod
    public void getEditionMeta(String editionId, Promise promise) {
        Ensighten.evaluateEvent(this, "getEditionMeta", new Object[]{editionId, promise});
        // Created before validation so that the invalid-id error and the service's outcome both
        // settle the promise through the same listener.
        IMetaListener listener = new MetaListener(promise);
        long id;

        try {
            id = ReactModulesUtils.validateEditionId(editionId);
        } catch (InvalidReactParameterException e) {
            // Reports with the exception's own code, message and cause, then returns so the
            // service is never called with an unchecked id.
            listener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            return;
        }

        metaService.getEditionMeta(id, listener);
    }

    @Override
    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        // JavaScript finds the module by this name, so changing it changes the name the JavaScript
        // side must use.
        return "EPPMetaModule";
    }
}
