/*
 * Holds the session token in memory. Each accessor calls Ensighten.evaluateEvent with its own name
 * and arguments before reading or writing the field.
 */
package com.pelbevan.core.user;

import com.ensighten.Ensighten;

import javax.inject.Inject;

/**
 * The token of the current user session, sent with every authenticated request. Empty while no
 * user is signed in.
 */
public class UserService {

    private String token = "";

    @Inject
    public UserService() {
    }

    public String getToken() {
        Ensighten.evaluateEvent(this, "getToken", null);
        return token;
    }

    public void setToken(String token) {
        Ensighten.evaluateEvent(this, "setToken", new Object[]{token});
        this.token = token;
    }

    public boolean isLoggedIn() {
        Ensighten.evaluateEvent(this, "isLoggedIn", null);
        // Null and empty both count as signed out, so setToken(null) also signs the user out.
        return token != null && !token.isEmpty();
    }
}
