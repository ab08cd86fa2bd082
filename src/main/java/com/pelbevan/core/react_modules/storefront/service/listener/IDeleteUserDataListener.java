/*
 * Success carries only string extra data; failures arrive through IErrorListener.error.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

import java.util.Map;

public interface IDeleteUserDataListener extends IErrorListener {
    void deletedUserData(Map<String, String> extraData);
}
