/*
 * Static guards that throw IllegalArgumentException, with the bad value in the message, when an id
 * or a hit count falls outside its allowed range.
 */
package com.pelbevan.core.network.rest.util;

import com.ensighten.Ensighten;

/**
 * Checks the values of request models before they are set.
 */
public final class AssertUtil {

    /**
     * Inclusive upper bound used by maxHitType.
     */
    private static final int MAX_HITS = 1000;

    private AssertUtil() {
    }

    public static void idType(long id) throws IllegalArgumentException {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.network.rest.util.AssertUtil", "idType", new Object[]{new Long(id)});
        // Zero and negatives fail: idType(0) throws, idType(1) passes.
        if (id <= 0) {
            throw new IllegalArgumentException("Invalid id: " + id);
        }
    }

    public static void maxHitType(int maxHits) throws IllegalArgumentException {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.network.rest.util.AssertUtil", "maxHitType", new Object[]{new Integer(maxHits)});
        // Accepts 1 to 1000 inclusive: 1000 passes, while 0 and 1001 throw.
        if (maxHits < 1 || maxHits > MAX_HITS) {
            throw new IllegalArgumentException("Invalid maxHits: " + maxHits);
        }
    }
}
