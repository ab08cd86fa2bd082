/*
 * Three download states for an edition, each tied to a lowercase string that toString returns and
 * getDownloadStatus parses back.
 */
package com.pelbevan.core.realm.models.enums;

import com.ensighten.Ensighten;

public enum EditionDownloadedStatus {

    NONE("none"),
    PARTIAL("partial"),
    FULL("full");

    private String value;

    EditionDownloadedStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return this.value;
    }

    public static EditionDownloadedStatus getDownloadStatus(String key) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.realm.models.enums.EditionDownloadedStatus", "getDownloadStatus", new Object[] {key});
        // A linear, case-insensitive match against toString, so "Partial" gives PARTIAL; an
        // unknown or null key falls through to null.
        for ( EditionDownloadedStatus status : values() )
            if ( status.toString().equalsIgnoreCase( key ) ) {
                return status;
            }

        return null;
    }
}
