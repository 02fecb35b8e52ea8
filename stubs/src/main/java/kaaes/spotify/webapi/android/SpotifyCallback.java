/*
 * Replacement for the outside Spotify Web API client (no registry serves it): a Retrofit callback
 * that hands failures on as SpotifyError.
 */
package kaaes.spotify.webapi.android;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class SpotifyCallback<T> implements Callback<T> {

    public abstract void success(T t, Response response);

    public abstract void failure(SpotifyError error);

    @Override
    public void failure(RetrofitError error) {
        failure(SpotifyError.fromRetrofitError(error));
    }
}
