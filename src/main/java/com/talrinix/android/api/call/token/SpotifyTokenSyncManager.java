/*
 * Exchanges Spotify credentials through the platform API. fetchSpotifyToken sends an access code
 * and refreshSpotifyToken sends a refresh token, and each gets back a SpotifyTokenModel. Both send
 * a start event, then a success event with the model or an error event with the throwable, each
 * tagged with the caller's ID. No token is stored here, so keeping and reusing it is up to the
 * listener.
 */
package com.talrinix.android.api.call.token;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.talrinix.android.api.BaseSyncManager;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.model.token.SpotifyTokenModel;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SpotifyTokenSyncManager extends BaseSyncManager {

    /**
     * The access code goes to the platform API rather than to Spotify directly, and the returned
     * model is passed on unchanged.
     */
    public static void fetchSpotifyToken(final int FETCH_SPOTIFY_TOKEN, @NonNull final Context context, @NonNull final Handler mHandler, @NonNull String accessCode, @NonNull final SyncListener<SpotifyTokenModel> listener) {
        sendOnStartEvent(mHandler, listener, FETCH_SPOTIFY_TOKEN);
        // Both the request and its callbacks run on threads from Schedulers.newThread().
        getPlatformAPI(context)
                .fetchSpotifyToken(accessCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<SpotifyTokenModel>() {
                    @Override
                    public void call(SpotifyTokenModel tokenModel) {
                        sendOnSuccessEvent( mHandler, listener, tokenModel, FETCH_SPOTIFY_TOKEN);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        sendOnErrorEvent( mHandler, listener, throwable, FETCH_SPOTIFY_TOKEN);
                    }
                });
    }

    /**
     * Follows the same flow as fetchSpotifyToken and differs only in the endpoint and the string
     * sent. The ID parameter has a different name but is used the same way.
     */
    public static void refreshSpotifyToken(final int REFRESH_SPOTIFY_TOKEN, @NonNull final Context context, @NonNull final Handler mHandler, @NonNull String refreshToken, @NonNull final SyncListener<SpotifyTokenModel> listener) {
        sendOnStartEvent(mHandler, listener, REFRESH_SPOTIFY_TOKEN);
        getPlatformAPI(context)
                .refreshSpotifyToken(refreshToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<SpotifyTokenModel>() {
                    @Override
                    public void call(SpotifyTokenModel tokenModel) {
                        sendOnSuccessEvent( mHandler, listener, tokenModel, REFRESH_SPOTIFY_TOKEN);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        sendOnErrorEvent( mHandler, listener, throwable, REFRESH_SPOTIFY_TOKEN);
                    }
                });
    }
}
