/*
 * Replacement for the outside Spotify Web API client (no registry serves it): builds the Retrofit
 * 1.9 service that sends the bearer token to the Web API endpoint.
 */
package kaaes.spotify.webapi.android;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class SpotifyApi {

    /** The Web API endpoint; runs and tests point it at the stand-in server. */
    public static String SPOTIFY_WEB_API_ENDPOINT =
            System.getProperty("spotify.api.endpoint", "https://api.spotify.com/v1");

    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public SpotifyService getService() {
        return new RestAdapter.Builder()
                .setEndpoint(SPOTIFY_WEB_API_ENDPOINT)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        if (accessToken != null) {
                            request.addHeader("Authorization", "Bearer " + accessToken);
                        }
                    }
                })
                .build()
                .create(SpotifyService.class);
    }
}
