/*
 * Replacement for the outside Spotify Web API client (no registry serves it): a Web API model with
 * the JSON field names of the Web API.
 */
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class CursorPager<T> {
    public String href;
    public List<T> items;
    public int limit;
    public String next;
    public int total;
}
