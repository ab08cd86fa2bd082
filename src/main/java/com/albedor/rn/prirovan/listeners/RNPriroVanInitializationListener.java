/*
 * Its one callback takes no arguments, so a listener learns only that setup finished.
 */
package com.albedor.rn.prirovan.listeners;

/**
 * Waits for RNPriroVanModule.setupModule to finish.
 */
public interface RNPriroVanInitializationListener {
    void onInitializationComplete();
}
