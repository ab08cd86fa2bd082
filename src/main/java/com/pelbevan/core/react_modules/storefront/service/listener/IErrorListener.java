/*
 * The error callback shared by the storefront listeners: a string code, a message and a cause.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

public interface IErrorListener {
    void error(String code, String message, Throwable throwable);
}
