/*
 * Helpers around the signed-in user's access token: one starts a server request to extend it, and
 * the other decides from the expiry stored by UserManager whether the token is still usable.
 */
package com.talrinix.android.common;

import android.content.Context;

import com.talrinix.android.Constants;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.call.token.ExtendAccessTokenSyncManager;
import com.talrinix.android.api.model.token.AccessToken;
import com.talrinix.android.user.UserManager;

public class TokenSyncHandler {

    public static void updateToken(Context context) {

        // Every callback is empty, so the outcome of the extension request is not acted on here.
        SyncListener<AccessToken> accessTokenSyncListener = new SyncListener<AccessToken>() {
            @Override
            public void onSuccess(AccessToken obj, int requestCode) {

            }

            @Override
            public void onError(Throwable error, int requestCode) {

            }

            @Override
            public void onStart(int requestCode) {

            }
        };

        ExtendAccessTokenSyncManager.extendToken(0, context, accessTokenSyncListener);
    }


    public static boolean isTokenValid() {

        // Starts as true, so a user who is not logged in always counts as valid.
        boolean isTokenValid = true;

        if (UserManager.isLoggedIn()) {
            // Expiry is compared in seconds, against currentTimeMillis divided by 1000; the token
            // fails when it is missing, non-positive, already past, or has fewer than
            // Constants._15_DAYS seconds left, e.g. an expiry one day ahead leaves 86400.
            if (UserManager.getToken() == null || UserManager.getExpiry() == null || UserManager.getExpiry() <= 0
                    || UserManager.getExpiry() < System.currentTimeMillis() / 1000L
                    || (UserManager.getExpiry() - (System.currentTimeMillis() / 1000L)) < Constants._15_DAYS) {
                isTokenValid = false;
            }
        }
        return isTokenValid;
    }
}
