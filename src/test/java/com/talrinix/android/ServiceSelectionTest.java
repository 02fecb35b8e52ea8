/*
 * Drives ServiceSelectionActivity down both of its paths: connecting Spotify and continuing
 * without it. connectSpotify registers a user, taps connect, checks that the Spotify LoginActivity
 * was started for a result, runs that activity, hands its result code and intent back, and waits
 * until the selection activity finishes. The tests then read the stored Spotify flag and tokens
 * and which activity was started next.
 */
package com.talrinix.android;

import android.app.Activity;
import android.content.Intent;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.spotify.sdk.android.authentication.LoginActivity;
import com.talrinix.android.contacts.ContactsActivity;
import com.talrinix.android.services.ServiceSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connecting Spotify through the server, or going on without it. */
public class ServiceSelectionTest extends AppTestCase {

    /**
     * fromSettings goes in as the from_settings extra; the two tests below show it decides between
     * returning a result and opening contacts.
     */
    private ServiceSelectionActivity connectSpotify(boolean fromSettings) throws Exception {
        register("+1", "2015550123", "me");
        Intent intent = new Intent(app, ServiceSelectionActivity.class).putExtra("from_settings", fromSettings);
        ServiceSelectionActivity selection = Robolectric.buildActivity(ServiceSelectionActivity.class, intent).setup().get();
        selection.findViewById(R.id.button_connect_spotify).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(selection).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), signIn.intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, signIn.intent).setup().get();
        // receiveResult delivers the login outcome to the selection activity as if the login
        // screen had closed.
        shadowOf(selection).receiveResult(signIn.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Finishing comes after the server exchange that follows the result, so this waits rather
        // than checking at once.
        waitFor(selection::isFinishing);
        return selection;
    }

    @Test
    public void spotifyCodeIsExchangedForTokensThenContactsOpen() throws Exception {
        ServiceSelectionActivity selection = connectSpotify(false);
        // The login flag and both stored tokens show that the code was exchanged.
        assertTrue(SharedPreferencesManager.getBoolean(app, "IS_SPOTIFY_LOGIN_COMPLETE", false));
        assertNotNull(SharedPreferencesManager.getString(app, "SPOTIFY_ACCESS_TOKEN", null));
        assertNotNull(SharedPreferencesManager.getString(app, "SPOTIFY_REFRESH_TOKEN", null));
        assertEquals(ContactsActivity.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromSettingsItReturnsAResult() throws Exception {
        ServiceSelectionActivity selection = connectSpotify(true);
        // From settings the activity ends with RESULT_OK, and the only activity it started is the
        // login.
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        assertEquals(LoginActivity.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes what it returns, so null after the login intent means no
        // contacts screen was started.
        assertNull(shadowOf(selection).getNextStartedActivity());
    }

    @Test
    public void continueWithoutSpotify() throws Exception {
        // No user is registered and there is no from_settings extra on this path.
        ServiceSelectionActivity selection = Robolectric.buildActivity(ServiceSelectionActivity.class).setup().get();
        selection.findViewById(R.id.button_continue).performClick();
        // Continuing leaves the Spotify login flag unset.
        assertFalse(SharedPreferencesManager.getBoolean(app, "IS_SPOTIFY_LOGIN_COMPLETE", false));
        assertEquals(ContactsActivity.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }
}
