/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.datamodel;

/** A service session of a user, with the web token that identifies it. */
public class Session {
    private final String id;
    private final String serviceId;
    private final String token;
    private final User user;
    private final Masterdata masterdata;

    public Session(String id, String serviceId, String token, User user, Masterdata masterdata) {
        this.id = id;
        this.serviceId = serviceId;
        this.token = token;
        this.user = user;
        this.masterdata = masterdata;
    }

    public String getId() {
        return id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public Masterdata getMasterdata() {
        return masterdata;
    }
}
