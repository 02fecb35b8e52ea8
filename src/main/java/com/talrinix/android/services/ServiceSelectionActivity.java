/*
 * Lets the user connect Spotify or skip it. Connecting opens the Spotify login activity, and its
 * result comes back in onActivityResult, which hands the code to SpotifyTokenSyncManager while a
 * progress dialog shows. On success, the access and refresh tokens and a login flag go into shared
 * preferences and the screen moves on through goOn. On error, the dialog is hidden, handleError
 * takes over and the screen stays open. The from_settings extra, read once in onCreate, decides
 * where goOn leads.
 */
package com.talrinix.android.services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.talrinix.android.R;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.call.token.SpotifyTokenSyncManager;
import com.talrinix.android.api.model.token.SpotifyTokenModel;
import com.talrinix.android.common.ActivityManager;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.enums.Screens;

/**
 * Music service selection: connect Spotify (its sign-in gives a code that the server exchanges
 * for Spotify tokens), or go on without it, since YouTube needs no sign-in.
 */
public class ServiceSelectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell this screen's results apart: the first marks the login activity's
     * result, the second identifies the token request to its listener.
     */
    private static final int REQUEST_SPOTIFY_LOGIN = 1337;
    private static final int REQUEST_ID_FETCH_SPOTIFY_TOKEN = 22;
    private static final String SPOTIFY_CLIENT_ID = "talrinix-android";

    /**
     * True when opened with from_settings; finishing then returns a result instead of opening the
     * contacts.
     */
    private boolean isFromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_selection);
        Bundle extras = getIntent().getExtras();
        isFromSettings = extras != null && extras.getBoolean("from_settings");
        findViewById(R.id.button_connect_spotify).setOnClickListener(this);
        findViewById(R.id.button_continue).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_connect_spotify) {
            // Any clicked view other than the Spotify button is treated as continue and skips
            // Spotify.
            AuthenticationClient.openLoginActivity(this, REQUEST_SPOTIFY_LOGIN, SPOTIFY_CLIENT_ID);
        } else {
            goOn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code is read for any result, but only a login request that carries a code goes on;
        // otherwise the screen stays as it is.
        String code = AuthenticationClient.getCode(resultCode, data);
        if (requestCode == REQUEST_SPOTIFY_LOGIN && code != null) {
            fetchSpotifyToken(code);
        }
    }

    private void fetchSpotifyToken(String code) {
        SpotifyTokenSyncManager.fetchSpotifyToken(REQUEST_ID_FETCH_SPOTIFY_TOKEN, this, mHandler, code, new SyncListener<SpotifyTokenModel>() {
            @Override
            public void onStart(int requestId) {
                showProgressDialog(false);
            }

            @Override
            public void onError(Throwable error, int requestId) {
                hideProgressDialog();
                handleError(error, requestId, true);
            }

            @Override
            public void onSuccess(SpotifyTokenModel spotifyTokenModel, int requestId) {
                hideProgressDialog();
                // commit writes synchronously, so the tokens are stored before goOn finishes the
                // activity.
                SharedPreferencesManager.getSharedPreferencesEditor(ServiceSelectionActivity.this)
                        .putString("SPOTIFY_ACCESS_TOKEN", spotifyTokenModel.getAccessToken())
                        .putString("SPOTIFY_REFRESH_TOKEN", spotifyTokenModel.getRefreshToken())
                        .putBoolean("IS_SPOTIFY_LOGIN_COMPLETE", true)
                        .commit();
                goOn();
            }
        });
    }

    /** Back to settings or the call with a result, or on to the contacts after registration. */
    private void goOn() {
        // From settings, the screen was started for a result by SettingsFragment, which receives
        // RESULT_OK.
        if (isFromSettings) {
            setResult(RESULT_OK);
        } else {
            ActivityManager.changeActivity(this, Screens.CONTACTS_SCREEN);
        }
        // Runs in both branches, so this screen never stays on the back stack after going on.
        finish();
    }
}
