/*
 * Callback pair for connecting billing: one gets the exception, the other the connection.
 */
package com.prirovan.connector.sdk.controller;

/**
 * Receives the outcome of connecting the billing client.
 */
public interface InitInAppPurchasesListener {
    void onFailure(Exception e);

    void onPurchaseServiceConnected();
}
