/* Stand-in for the sign-in SDK (a sign-in service): only the members this project calls. */
package com.prirovan.connector.sdk.datamodel.responses;

public class C1ConnectorGetServiceTicketResponse {
}
