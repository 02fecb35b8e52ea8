/* Plain stand-in for the OpenTok SDK's Connection (a calling service, not rebuilt). */
package com.opentok.android;

public class Connection {

    private final String connectionId;

    Connection(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getConnectionId() {
        return connectionId;
    }
}
