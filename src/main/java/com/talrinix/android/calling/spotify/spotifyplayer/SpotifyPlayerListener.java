/*
 * Host callbacks for a chosen Spotify track and a user seek position.
 */
package com.talrinix.android.calling.spotify.spotifyplayer;

import kaaes.spotify.webapi.android.models.Track;

public interface SpotifyPlayerListener
{
    void onSongPositionChanged(int newPos, Track track);

    void onSelectionOfSong(Track track);
}
