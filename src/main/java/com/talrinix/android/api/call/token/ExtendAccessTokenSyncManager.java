/*
 * Renews the signed-in user's access token on the server and stores the new one through
 * UserManager before telling the caller. It wraps the caller's listener so the store step always
 * precedes onSuccess, and it fixes the callback thread to the main looper instead of taking a
 * Handler.
 */
package com.talrinix.android.api.call.token;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.talrinix.android.api.BaseSyncManager;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.model.token.AccessToken;
import com.talrinix.android.user.UserManager;

/**
 * Inherits the shared service and delivery helpers; it holds no state of its own.
 */
public class ExtendAccessTokenSyncManager extends BaseSyncManager {

    /**
     * Asks the server for a later expiry; the new token is stored before the listener hears of it.
     * Callbacks run on the main thread.
     */
    public static void extendToken(final int requestId, @NonNull final Context context, @NonNull final SyncListener<AccessToken> listener) {
        // A fresh Handler on the main looper means callers need not pass one and may call from any
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The start event is sent here, once, so the wrapper's onStart below stays empty.
        sendOnStartEvent(mainHandler, listener, requestId);
        // The wrapper exists so storing the token happens before the caller's onSuccess, and
        // errors pass through unchanged.
        subscribe(getPlatformAPI(context).extendToken(), mainHandler, new SyncListener<AccessToken>() {
            @Override
            public void onStart(int id) {
            }

            @Override
            public void onError(Throwable error, int id) {
                listener.onError(error, id);
            }

            @Override
            public void onSuccess(AccessToken accessToken, int id) {
                // Stored first so that a listener reading UserManager.getToken in onSuccess
                // already sees the new token, as does the next request's interceptor.
                UserManager.updateAccessToken(context, accessToken);
                listener.onSuccess(accessToken, id);
            }
        }, requestId);
    }
}
