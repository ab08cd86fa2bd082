/*
 * Download states of an edition, each carrying the hyphenated text that toString returns and that
 * edition maps store; getDownloadStatus maps such text back to a constant.
 */
package com.pelbevan.core.react_modules.storefront.enums;

import com.ensighten.Ensighten;

public enum DownloadStatus {
    notStarted("not-started"),
    completed("completed"),
    notAvailable("not-available"),
    inProgress("in-progress"),
    partially("partially");


    private final String downloadStatus;

    DownloadStatus(String status) {
        this.downloadStatus = status;
    }

    /**
     * Matches against toString, not the constant name, ignoring case: "In-Progress" gives
     * inProgress, while "inProgress" or null matches nothing and returns null.
     */
    public static DownloadStatus getDownloadStatus(String name) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.enums.DownloadStatus", "getDownloadStatus", new Object[]{name});
        for (DownloadStatus type : DownloadStatus.values()) {
            if (type.toString().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return this.downloadStatus;
    }
}
