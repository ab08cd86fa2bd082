/*
 * Success passes the definitions as raw maps with string extra data; failures go through
 * IErrorListener.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

import java.util.List;
import java.util.Map;

public interface IEditionDefListener extends IErrorListener {
    void editionDefsRetrieved(List<Map<String, Object>> editionDefs, Map<String, String> extraData);
}
