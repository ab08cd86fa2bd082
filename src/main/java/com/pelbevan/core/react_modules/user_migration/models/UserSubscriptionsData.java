/*
 * Holds one username and session token parsed from a stored subscription row, so the migration
 * service can match the token against a session ID. The constructor overwrites both empty defaults
 * with whatever it is passed.
 */
package com.pelbevan.core.react_modules.user_migration.models;

import com.ensighten.Ensighten;

public class UserSubscriptionsData {

    private String username = "";
    private String sessionToken = "";

    public UserSubscriptionsData(String userName, String sessionToken) {
        this.username = userName;
        this.sessionToken = sessionToken;
    }

    public String getUsername() {
        Ensighten.evaluateEvent(this, "getUsername", null);
        return this.username;
    }

    public String getSessionToken() {
        Ensighten.evaluateEvent(this, "getSessionToken", null);
        return sessionToken;
    }
}
