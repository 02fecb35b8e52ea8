/*
 * Plain stand-in for the Spotify sign-in SDK's login screen (a sign-in service, not rebuilt): it
 * signs in at once and returns a new authorization code.
 */
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class LoginActivity extends Activity {

    static final String EXTRA_CLIENT_ID = "client_id";
    static final String EXTRA_CODE = "code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CODE, UUID.randomUUID().toString()));
        finish();
    }
}
