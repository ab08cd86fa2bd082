package com.pelbevan.core.react_modules.edition;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.edition.service.IEditionService;
import com.pelbevan.core.react_modules.edition.service.listener.EditionArticlesListener;
import com.pelbevan.core.react_modules.edition.service.listener.EditionBoxesListener;
import com.pelbevan.core.react_modules.edition.service.listener.EditionDepartmentsAndPagesListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionDepartmentListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

/**
 * React native module for handling an edition methods in javascript.
 */
public class EditionModule extends ReactContextBaseJavaModule {

    /**
     * Set by the injection in the constructor; every ReactMethod relies on it being non-null.
     */
    @Inject public IEditionService editionService;

    /**
     * Injection happens here, so the service is ready before JavaScript can invoke any method.
     */
    EditionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    /**
     * Method used for retrieval of the complete information about the boxes.
     *
     * @param editionId     id of the edition, validated as an edition id.
     * @param editionDefId  id of the edition definition, validated as an edition definition id.
     * @param promise       promise from the native call, passed to the listener.
     */
    @ReactMethod
    public void getBoxesForEdition(String editionId, String editionDefId, Promise promise) {
        Ensighten.evaluateEvent(this, "getBoxesForEdition", new Object[]{editionId, editionDefId, promise});
        // The listener is created before validation, so a bad id rejects the promise through the
        // same listener path as a service failure.
        IEditionListener editionListener = new EditionBoxesListener(promise);
        long id;
        long defId;

        try {
            // Both ids must parse; the first failure skips the rest, and its ErrorCode string
            // becomes the error code.
            id = ReactModulesUtils.validateEditionId(editionId);
            defId = ReactModulesUtils.validateEditionDefId(editionDefId);
        } catch (InvalidReactParameterException e) {
            editionListener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            // The return is required: id and defId are unassigned here and the service must not
            // be called.
            return;
        }

        // The listener holds the promise; the result or error reaches JavaScript through it.
        editionService.getBoxesForEdition(id, defId, editionListener);
    }

    /**
     * Method used for retrieval of the complete information about edition articles.
     *
     * @param editionId     id of the edition, validated as an edition id.
     * @param editionDefId  id of the edition definition, validated as an edition definition id.
     * @param promise       promise from the native call, passed to the listener.
     */
    @ReactMethod
    public void getArticlesForEdition(String editionId, String editionDefId, Promise promise) {
        Ensighten.evaluateEvent(this, "getArticlesForEdition", new Object[]{editionId, editionDefId, promise});
        // Same validation and error flow as getBoxesForEdition, with an articles listener.
        IEditionListener editionListener = new EditionArticlesListener(promise);
        long id;
        long defId;

        try {
            id = ReactModulesUtils.validateEditionId(editionId);
            defId = ReactModulesUtils.validateEditionDefId(editionDefId);
        } catch (InvalidReactParameterException e) {
            editionListener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            return;
        }

        editionService.getArticlesForEdition(id, defId, editionListener);
    }

    /**
     * Method used for retrieval of the departments and pages of an edition.
     *
     * @param editionId     id of the edition, validated as an edition id.
     * @param editionDefId  id of the edition definition, validated as an edition definition id.
     * @param promise       promise from the native call, passed to the listener.
     */
    @ReactMethod
    public void getDepartmentsAndPagesForEdition(String editionId, String editionDefId, Promise promise) {
        Ensighten.evaluateEvent(this, "getDepartmentsAndPagesForEdition", new Object[]{editionId, editionDefId, promise});
        // Uses IEditionDepartmentListener rather than IEditionListener; validation and error flow
        // match getBoxesForEdition.
        IEditionDepartmentListener editionListener = new EditionDepartmentsAndPagesListener(promise);
        long id;
        long defId;

        try {
            id = ReactModulesUtils.validateEditionId(editionId);
            defId = ReactModulesUtils.validateEditionDefId(editionDefId);
        } catch (InvalidReactParameterException e) {
            editionListener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            return;
        }

        editionService.getDepartmentsAndPagesForEdition(id, defId, editionListener);
    }

    @Override
    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        // JavaScript looks the module up under this name; renaming it breaks callers.
        return "EPPEditionModule";
    }
}
