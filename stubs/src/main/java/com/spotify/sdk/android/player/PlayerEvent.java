/* Plain stand-in for the Spotify player SDK's playback events (a player, not rebuilt). */
package com.spotify.sdk.android.player;

public enum PlayerEvent {
    kSpPlaybackNotifyPlay,
    kSpPlaybackNotifyPause,
    kSpPlaybackNotifyTrackChanged,
    kSpPlaybackNotifyTrackDelivered,
    kSpPlaybackNotifyBecameActive,
    kSpPlaybackEventAudioFlush
}
