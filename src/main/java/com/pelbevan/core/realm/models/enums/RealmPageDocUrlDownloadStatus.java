/*
 * Three download outcomes for a page document url, each mapped to a string equal to its constant
 * name; toString returns that string and the static lookup parses it back.
 */
package com.pelbevan.core.realm.models.enums;

import com.ensighten.Ensighten;

public enum RealmPageDocUrlDownloadStatus {

    notStarted("notStarted"),
    failed("failed"),
    succeeded("succeeded");

    private String value;

    RealmPageDocUrlDownloadStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return this.value;
    }

    public static RealmPageDocUrlDownloadStatus getRealmPageDocUrlDownloadStatusString(String key) {
        Ensighten.evaluateEvent(null, "com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus", "getRealmPageDocUrlDownloadStatusString", new Object[] {key});
        // Matches ignoring case, so "SUCCEEDED" gives succeeded, and any key with no match,
        // including null, returns null.
        for ( RealmPageDocUrlDownloadStatus urlStatus : values() )
            if ( urlStatus.toString().equalsIgnoreCase( key ) ) {
                return urlStatus;
            }

        return null;
    }
}
