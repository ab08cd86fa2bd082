/*
 * Reads the "auth" section of the configuration into an injectable singleton and exposes its
 * values through getters. Unlike ApplicationConfig, this class validates nothing: absent keys
 * leave the string fields null and the flag false, and an unrecognised provider leaves the type
 * null, so callers must handle those cases. Only a missing "auth" section fails, because
 * JsonConfig.of throws IllegalStateException.
 */
package com.pelbevan.core.config;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.types.AuthType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads the authentication data from the "auth" section of the configuration.
 */

@Singleton
public class AuthenticationConfig {

    private static final String TAG = "AuthenticationConfig";

    private static final String FIXED_AUTHENTICATION_KEY = "fixedAuthentication";
    private static final String TYPE_KEY = "provider";
    private static final String USERNAME_KEY = "username";
    private static final String PASSWORD_KEY = "password";
    private static final String AUTH_TYPE_KEY = "authType";

    private boolean fixedAuthentication;
    private AuthType type;
    private String username;
    private String password;
    private String authType;


    @Inject
    public AuthenticationConfig(JsonConfigLoader mJsonConfigLoader) {
        JsonConfig jsonConfig = JsonConfig.with(mJsonConfigLoader);
        // The section is extracted before loading, so every key read in loadFromProperties is
        // relative to "auth".
        JsonConfig authenticationJsonConfig = jsonConfig.of("auth");
        loadFromProperties(authenticationJsonConfig);
    }

    private void loadFromProperties(JsonConfig jsonConfig) {
        Ensighten.evaluateEvent(this, "loadFromProperties", new Object[]{jsonConfig});
        String fixedAuthenticationString = jsonConfig.getProperty(FIXED_AUTHENTICATION_KEY);
        String typeString = jsonConfig.getProperty(TYPE_KEY);
        String usernameString = jsonConfig.getProperty(USERNAME_KEY);
        String passwordString = jsonConfig.getProperty(PASSWORD_KEY);
        String authTypeString = jsonConfig.getProperty(AUTH_TYPE_KEY);

        // Boolean.parseBoolean is true only for "true" in any letter case. A missing key (null) or
        // any other text gives false.
        this.fixedAuthentication = Boolean.parseBoolean(fixedAuthenticationString);
        // The provider is matched case-insensitively against the AuthType values, so "EPAPI"
        // yields EPAPER_API. A missing or unknown provider gives null.
        this.type = AuthType.getAuthTypeForString(typeString);
        this.username = usernameString;
        this.password = passwordString;
        // authType keeps the raw string and is separate from the parsed provider held in type.
        this.authType = authTypeString;
    }


    /**
     * Whether the authentication is fixed by the configuration.
     */
    public boolean isFixedAuthentication() {
        Ensighten.evaluateEvent(this, "isFixedAuthentication", null);
        return fixedAuthentication;
    }

    /**
     * The configured authentication provider.
     */
    public AuthType getType() {
        Ensighten.evaluateEvent(this, "getType", null);
        return type;
    }

    /**
     * The configured auth type string.
     */
    public String getAuthType() {
        Ensighten.evaluateEvent(this, "getAuthType", null);
        return authType;
    }

    /**
     * Predefined username, if any.
     */
    public String getUsername() {
        Ensighten.evaluateEvent(this, "getUsername", null);
        return username;
    }

    /**
     * Predefined password, if any.
     */
    public String getPassword() {
        Ensighten.evaluateEvent(this, "getPassword", null);
        return password;
    }

}
