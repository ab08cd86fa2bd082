/*
 * Keeps one process-wide list in a static field that every caller shares. getListeners hands out
 * the live list, not a copy. Iterating it walks a snapshot, so listeners added during a pass are
 * not called until the next pass.
 */
package com.albedor.rn.prirovan.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners waiting for setup. JS adds them while setup may be notifying them, so the
 * list is safe to change while it is iterated.
 */
public class RNPriroVanInitializationListenersManager {
    private static final List<RNPriroVanInitializationListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(RNPriroVanInitializationListener listener) {
        listeners.add(listener);
    }

    public static List<RNPriroVanInitializationListener> getListeners() {
        return listeners;
    }

    public static void clearListeners() {
        listeners.clear();
    }
}
