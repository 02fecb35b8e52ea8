/* Plain stand-in for the Spotify player SDK's playback errors (a player, not rebuilt). */
package com.spotify.sdk.android.player;

public enum Error {
    kSpErrorFailed
}
