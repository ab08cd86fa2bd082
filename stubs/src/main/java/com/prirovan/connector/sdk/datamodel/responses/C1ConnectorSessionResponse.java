/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Session;

public class C1ConnectorSessionResponse {
    private final Session session;

    public C1ConnectorSessionResponse(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }
}
