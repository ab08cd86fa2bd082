/*
 * Two success paths, a list of editions or one edition, share the error callback inherited from
 * IErrorListener.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

import java.util.List;
import java.util.Map;

public interface IEditionListener extends IErrorListener {
    void editionsRetrieved(List<Map<String, Object>> editions, Map<String, String> extraData);

    void editionRetrieved(Map<String, Object> edition, Map<String, String> extraData);
}
