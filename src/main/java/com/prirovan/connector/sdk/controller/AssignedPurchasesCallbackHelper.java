/*
 * Collects outcomes from several assign calls that may arrive on different threads. Each add
 * method is synchronized and counts one outcome. The outcome that brings the count to expected
 * fires the combined callback on that caller's thread, while still holding the lock.
 */
package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the outcomes of several assign requests into one callback, called when the expected
 * number is in: a failure if any request failed, else a cancel if any was cancelled, else the ids
 * of the assigned purchases.
 */
class AssignedPurchasesCallbackHelper {
    private final int expected;
    private final WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback;
    /**
     * Ids are kept in arrival order, not request order.
     */
    private final List<String> purchaseIds = new ArrayList<>();
    private Exception failure;
    private boolean cancelled;
    private int outcomes;

    AssignedPurchasesCallbackHelper(int expected, WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {
        this.expected = expected;
        this.callback = callback;
    }

    synchronized void addOnSuccess(C1ConnectorPurchaseResponse response) {
        purchaseIds.add(String.valueOf(response.getPurchase_id()));
        addOutcome();
    }

    synchronized void addOnFailure(Exception e) {
        // Only the first failure is kept and reported.
        if (failure == null) {
            failure = e;
        }
        addOutcome();
    }

    synchronized void addOnCancel() {
        cancelled = true;
        addOutcome();
    }

    private void addOutcome() {
        // Fires only on the exact count, so outcomes past expected call nothing. For example,
        // expected 3 with a success, a failure and a cancel ends in onFailure.
        if (++outcomes != expected) {
            return;
        }
        if (failure != null) {
            callback.onFailure(failure);
        } else if (cancelled) {
            callback.onCancel();
        } else {
            callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorAssignPurchasesResponse(purchaseIds.toArray(new String[0])));
        }
    }
}
