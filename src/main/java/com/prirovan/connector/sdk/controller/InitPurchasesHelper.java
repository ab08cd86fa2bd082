/*
 * Counts the outcomes of a purchase initialization per step (acknowledge, register, assign) and
 * calls its listener once every step has reached its expected count. Each add method passes
 * addOutcome a step index and the list, if any, that keeps the purchase. Counters, lists and the
 * invoked flag are guarded by the instance lock, while the listener runs outside it.
 * toInitPurchasesResponse snapshots the lists, so it gives the full result once the listener has
 * fired.
 */
package com.prirovan.connector.sdk.controller;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the outcomes of a purchase initialization, one per purchase and step (acknowledge,
 * register, assign), and reports once when every step has as many outcomes as it expects.
 */
class InitPurchasesHelper {
    interface OnInitializedListener {
        void onInitialized();
    }

    /**
     * Indexes into expected and outcomes, in the same order as the constructor's array.
     */
    private static final int ACKNOWLEDGED = 0;
    private static final int REGISTERED = 1;
    private static final int ASSIGNED = 2;

    private final int[] expected;
    private final int[] outcomes = new int[3];
    private final OnInitializedListener listener;
    private final List<Purchase> registeredPurchases = new ArrayList<>();
    private final List<Purchase> assignedPurchases = new ArrayList<>();
    private final List<Purchase> failedPurchases = new ArrayList<>();
    /**
     * Set under the lock before the listener runs, so completions racing on several threads call
     * it once.
     */
    private boolean invoked;

    InitPurchasesHelper(int activePurchases, int unacknowledgedPurchases, int unknownRegisteredPurchases,
            int unknownAssignedPurchases, OnInitializedListener listener) {
        // Only the three step counts are kept. If all three are zero, no outcome arrives to meet
        // them, so the listener fires only through a direct invokeCallback call.
        this.expected = new int[]{unacknowledgedPurchases, unknownRegisteredPurchases, unknownAssignedPurchases};
        this.listener = listener;
    }

    void addAcknowledgedPurchase(Purchase purchase) {
        // A successful acknowledgement is counted but kept in no list.
        addOutcome(ACKNOWLEDGED, purchase, null);
    }

    void addFailedAcknowledgedPurchase(Purchase purchase) {
        addOutcome(ACKNOWLEDGED, purchase, failedPurchases);
    }

    void addRegisteredPurchase(Purchase purchase) {
        addOutcome(REGISTERED, purchase, registeredPurchases);
    }

    void addFailedRegisteredPurchase(Purchase purchase) {
        addOutcome(REGISTERED, purchase, failedPurchases);
    }

    void addAssignedPurchase(Purchase purchase) {
        addOutcome(ASSIGNED, purchase, assignedPurchases);
    }

    void addFailedAssignedPurchase(Purchase purchase) {
        addOutcome(ASSIGNED, purchase, failedPurchases);
    }

    /**
     * Calls the listener, once.
     */
    void invokeCallback() {
        synchronized (this) {
            if (invoked) {
                return;
            }
            invoked = true;
        }
        // Runs outside the lock so threads adding outcomes are not held up while the listener
        // works.
        listener.onInitialized();
    }

    synchronized InitPurchasesResponse toInitPurchasesResponse() {
        // Copies are taken so later outcomes don't change a response already handed out.
        return new InitPurchasesResponse(new ArrayList<>(registeredPurchases), new ArrayList<>(assignedPurchases), new ArrayList<>(failedPurchases));
    }

    /**
     * A step may get more outcomes than it expects (a purchase registered anew also reports an
     * assignment), so it is complete when it has at least as many.
     */
    private void addOutcome(int step, Purchase purchase, List<Purchase> purchases) {
        boolean complete;
        synchronized (this) {
            // The counter rises even for a purchase already listed, while the list skips it by
            // equals. For example, with expected {1, 2, 0}, one acknowledgement and two
            // registrations complete on the second registration.
            outcomes[step]++;
            if (purchases != null && !purchases.contains(purchase)) {
                purchases.add(purchase);
            }
            complete = outcomes[ACKNOWLEDGED] >= expected[ACKNOWLEDGED]
                    && outcomes[REGISTERED] >= expected[REGISTERED]
                    && outcomes[ASSIGNED] >= expected[ASSIGNED];
        }
        if (complete) {
            invokeCallback();
        }
    }
}
