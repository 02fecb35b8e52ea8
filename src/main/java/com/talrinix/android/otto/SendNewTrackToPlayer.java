/*
 * Pairs a Spotify web API track with an integer song duration.
 */
package com.talrinix.android.otto;

import kaaes.spotify.webapi.android.models.Track;

public class SendNewTrackToPlayer {
  public Track track;
  public int newSongDuration;
}
