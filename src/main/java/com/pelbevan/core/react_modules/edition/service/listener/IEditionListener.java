/*
 * Callback pair for single-map edition results: resultRetrieved gets the data, and error gets a
 * code, message and cause.
 */
package com.pelbevan.core.react_modules.edition.service.listener;

import java.util.Map;

public interface IEditionListener {

    void resultRetrieved(Map<String, Object> result, Map<String, Object> extraData);

    void error(String code, String message, Throwable throwable);
}
