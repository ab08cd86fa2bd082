/*
 * Adds to the connection callbacks one that receives the purchase registration's collected result.
 */
package com.prirovan.connector.sdk.controller;

/**
 * Also receives the outcome of registering the device's purchases once the billing client is
 * connected.
 */
public interface InitInAppPurchasesListener2 extends InitInAppPurchasesListener {
    void onPurchasesInitialized(InitPurchasesResponse response);
}
