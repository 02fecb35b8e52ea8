/*
 * Replacement for the outside Spotify Web API client (no registry serves it): a Web API model with
 * the JSON field names of the Web API.
 */
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class AlbumSimple extends ParcelableModel {
    public static final Creator<AlbumSimple> CREATOR = creator(AlbumSimple.class);
    public String id;
    public String name;
    public String album_type;
    public String uri;
    public List<Image> images;
}
