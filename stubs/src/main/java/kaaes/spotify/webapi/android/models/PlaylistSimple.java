/*
 * Replacement for the outside Spotify Web API client (no registry serves it): a Web API model with
 * the JSON field names of the Web API.
 */
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class PlaylistSimple extends ParcelableModel {
    public static final Creator<PlaylistSimple> CREATOR = creator(PlaylistSimple.class);
    public String id;
    public String name;
    public String uri;
    public List<Image> images;
    public UserPublic owner;
    public PlaylistTracksInformation tracks;
}
