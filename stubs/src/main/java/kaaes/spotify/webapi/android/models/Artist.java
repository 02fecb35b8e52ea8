/*
 * Replacement for the outside Spotify Web API client (no registry serves it): a Web API model with
 * the JSON field names of the Web API.
 */
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class Artist extends ArtistSimple {
    public static final Creator<Artist> CREATOR = creator(Artist.class);
    public List<Image> images;
    public Followers followers;
}
