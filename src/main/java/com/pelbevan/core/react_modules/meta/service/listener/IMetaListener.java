/*
 * Defines the callback for metadata lookups: a success delivers two string maps, and a failure
 * arrives through the inherited error method.
 */
package com.pelbevan.core.react_modules.meta.service.listener;

import com.pelbevan.core.react_modules.storefront.service.listener.IErrorListener;

import java.util.Map;

public interface IMetaListener extends IErrorListener {
    void metaDataRetrieved(Map<String, String> metaDetails, Map<String, String> extraData);
}
