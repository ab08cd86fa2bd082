/*
 * Turns a departments callback into a React promise outcome. The department list goes through
 * EditionUtils.departmentsArrayFromSections before resolve, and errors reach reject as given.
 */
package com.pelbevan.core.react_modules.edition.service.listener;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.edition.util.EditionUtils;
import com.facebook.react.bridge.Promise;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Resolves one promise with the edition's departments and their pages, or rejects it.
 */
public class EditionDepartmentsAndPagesListener implements IEditionDepartmentListener {

    private Promise promise;

    public EditionDepartmentsAndPagesListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void resultRetrieved(List<Map<String, Object>> departments, Map<String, Object> extraData) {
        Ensighten.evaluateEvent(this, "resultRetrieved", new Object[]{departments, extraData});
        // Passes a new ArrayList holding the same maps, so the converter gets its own list while
        // the department maps stay shared with the caller.
        promise.resolve(EditionUtils.departmentsArrayFromSections(new ArrayList<>(departments)));
    }

    @Override
    public void error(String code, String message, Throwable throwable) {
        Ensighten.evaluateEvent(this, "error", new Object[]{code, message, throwable});
        promise.reject(code, message, throwable);
    }
}
