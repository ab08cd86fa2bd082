/*
 * Result callback for a purchase flow: success, or failure with code and message.
 */
package com.prirovan.connector.sdk.controller;

/**
 * Receives the outcome of a purchase flow.
 */
public interface PurchaseHandler {
    void onPurchaseSuccess();

    void onPurchaseFailure(int resultCode, String message);
}
