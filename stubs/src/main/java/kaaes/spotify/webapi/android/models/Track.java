/*
 * Replacement for the outside Spotify Web API client (no registry serves it): a Web API model with
 * the JSON field names of the Web API.
 */
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class Track extends ParcelableModel {
    public static final Creator<Track> CREATOR = creator(Track.class);
    public String id;
    public String name;
    public String uri;
    public long duration_ms;
    public AlbumSimple album;
    public List<ArtistSimple> artists;
}
