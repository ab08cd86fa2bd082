/*
 * Holds a single handler in a static field, so every caller in the process shares the same
 * listener list.
 */
package com.albedor.rn.prirovan.purchase;

/**
 * The one purchase handler that setup registers with the connector and makePurchase listens to.
 */
public class RNPriroVanPurchaseHandlerManager {
    private static final RNPriroVanPurchaseHandler handler = new RNPriroVanPurchaseHandler();

    public static RNPriroVanPurchaseHandler getHandler() {
        return handler;
    }
}
