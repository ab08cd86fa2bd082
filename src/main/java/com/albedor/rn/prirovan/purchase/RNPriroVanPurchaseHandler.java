/*
 * Passes each purchase result on to every added handler, in the order the handlers were added.
 */
package com.albedor.rn.prirovan.purchase;

import com.prirovan.connector.sdk.controller.PurchaseHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each purchase result on to the listeners added. A listener may remove itself while it is
 * called.
 */
public class RNPriroVanPurchaseHandler implements PurchaseHandler {
    /**
     * Iteration runs over a snapshot. A handler that removes itself during dispatch causes no
     * ConcurrentModificationException, and the remaining handlers still run; a handler added
     * during dispatch misses the current result.
     */
    private final List<PurchaseHandler> listeners = new CopyOnWriteArrayList<>();

    /**
     * Adding the same handler twice makes it run twice, and one remove call drops only one of the
     * copies.
     */
    public void addListener(PurchaseHandler listener) {
        listeners.add(listener);
    }

    public void removeListener(PurchaseHandler listener) {
        listeners.remove(listener);
    }

    @Override
    public void onPurchaseSuccess() {
        for (PurchaseHandler listener : listeners) {
            listener.onPurchaseSuccess();
        }
    }

    @Override
    public void onPurchaseFailure(int resultCode, String message) {
        for (PurchaseHandler listener : listeners) {
            listener.onPurchaseFailure(resultCode, message);
        }
    }
}
