/*
 * Plain stand-in for the Spotify sign-in SDK (a sign-in service, not rebuilt): opens the stand-in
 * LoginActivity, which answers with an authorization code, and reads its answer.
 */
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

public class AuthenticationClient {

    public static void openLoginActivity(Activity activity, int requestCode, String clientId) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_CLIENT_ID, clientId);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The code from a successful sign-in, or null when it was cancelled or failed. */
    public static String getCode(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getStringExtra(LoginActivity.EXTRA_CODE);
    }
}
