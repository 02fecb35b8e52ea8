/* Plain stand-in for the OpenTok SDK's OpentokError (a calling service, not rebuilt). */
package com.opentok.android;

public class OpentokError {

    private final String message;

    public OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
