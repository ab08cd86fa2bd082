/*
 * Callback pair for department results: resultRetrieved receives a list of department maps, and
 * error receives a code, message and cause.
 */
package com.pelbevan.core.react_modules.edition.service.listener;

import java.util.List;
import java.util.Map;

public interface IEditionDepartmentListener {

    void resultRetrieved(List<Map<String, Object>> departments, Map<String, Object> extraData);

    void error(String code, String message, Throwable throwable);
}
