/*
 * Holds the three purchase lists InitPurchasesHelper collects: registered, assigned, and failed at
 * any step. A purchase that fails several steps is listed once, since the helper skips duplicates.
 */
package com.prirovan.connector.sdk.controller;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Outcome of a purchase initialization: the purchases registered, those assigned to the user, and
 * those for which a step failed.
 */
public class InitPurchasesResponse {
    private final List<Purchase> registeredPurchases;
    private final List<Purchase> assignedPurchases;
    private final List<Purchase> failedPurchases;

    /**
     * Keeps the lists as passed. The helper passes fresh copies, so no later outcome changes them.
     */
    InitPurchasesResponse(List<Purchase> registeredPurchases, List<Purchase> assignedPurchases, List<Purchase> failedPurchases) {
        this.registeredPurchases = registeredPurchases;
        this.assignedPurchases = assignedPurchases;
        this.failedPurchases = failedPurchases;
    }

    public List<Purchase> getRegisteredPurchases() {
        return registeredPurchases;
    }

    public List<Purchase> getAssignedPurchases() {
        return assignedPurchases;
    }

    public List<Purchase> getFailedPurchases() {
        return failedPurchases;
    }
}
