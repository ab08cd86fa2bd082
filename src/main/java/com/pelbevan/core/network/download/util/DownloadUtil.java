/*
 * Hands out process-wide download ids from one atomic counter.
 */
package com.pelbevan.core.network.download.util;

import java.util.concurrent.atomic.AtomicLong;

public class DownloadUtil {
    /**
     * The counter starts at 0, so the first id is 1, and ids restart with the process.
     */
    private static final AtomicLong lastId = new AtomicLong();

    /**
     * A new id on every call, also for calls in quick succession.
     */
    public static long createID() {
        return lastId.incrementAndGet();
    }
}
