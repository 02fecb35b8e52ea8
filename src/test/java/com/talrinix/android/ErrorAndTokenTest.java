/*
 * Checks which message MainActivity and the code screen show for each kind of error, and that a
 * retry repeats the failed request. Also checks how the access token's expiry decides validity,
 * logout and extension. Server errors are built with the http helper rather than fetched, while
 * the token tests go through a real registration.
 */
package com.talrinix.android;

import android.Manifest;
import android.content.Intent;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.talrinix.android.activity.MainActivity;
import com.talrinix.android.api.model.token.AccessToken;
import com.talrinix.android.common.TokenSyncHandler;
import com.talrinix.android.contacts.ContactsActivity;
import com.talrinix.android.login.CodeConfirmationFragment;
import com.talrinix.android.splash.SplashActivity;
import com.talrinix.android.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How server errors reach the user, and the access token's extension. */
public class ErrorAndTokenTest extends AppTestCase {

    /**
     * Wraps a Retrofit error response with a JSON content type in the RxJava adapter's
     * HttpException, as a failed call would deliver it.
     */
    private static HttpException http(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.get("application/json"), body)));
    }

    @Test
    public void errorsShowTheServersOrTheirOwnMessage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For 400 and 500 alike, the message field of a JSON body is shown.
        main.handleError(http(400, "{\"message\":\"Number is blocked\"}"), 0, false);
        assertEquals("Number is blocked", snackbarText(main));
        main.handleError(http(500, "{\"message\":\"Server is down\"}"), 0, false);
        assertEquals("Server is down", snackbarText(main));
        // With a body that isn't JSON, the expected text is the status message that Retrofit's
        // Response.error gives the raw response. JSON mapping errors show the generic string, and
        // IO errors show their own message.
        main.handleError(http(500, "not json"), 0, false);
        assertEquals("Response.error()", snackbarText(main));
        main.handleError(new JsonMappingException(null, "bad"), 0, false);
        assertEquals(main.getString(R.string.something_went_wrong), snackbarText(main));
        main.handleError(new IOException("Network is unreachable"), 0, false);
        assertEquals("Network is unreachable", snackbarText(main));
    }

    @Test
    public void otherErrorsOfferARetryThatRepeatsTheRequest() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CodeConfirmationFragment codeScreen = addCodeScreen(main, "+1", "2015550123");

        // An error of no special kind shows the retry snackbar. No code has been sent yet, and
        // clicking the action repeats the resend request, so the server then records one.
        codeScreen.handleError(new IllegalStateException(), CodeConfirmationFragment.REQUEST_ID_RESEND_OTP, false);
        assertEquals(main.getString(R.string.generic_error_retry), snackbarText(main));
        assertNull(server.sentCode("+1", "2015550123"));
        main.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> server.sentCode("+1", "2015550123") != null);
    }

    @Test
    public void rejectedTokenLogsOutAndStartsOver() throws Exception {
        register("+1", "2015550123", "me");
        SharedPreferencesManager.writeString(app, "SPOTIFY_ACCESS_TOKEN", "spotify");
        AccessToken stale = new AccessToken();
        // Replaces only the token and keeps the current expiry. The app must then clear the login
        // and the stored Spotify token and restart at SplashActivity on a cleared task.
        stale.setToken("stale-token");
        stale.setExpiryAt(UserManager.getExpiry());
        UserManager.updateAccessToken(app, stale);
        grant(Manifest.permission.READ_CONTACTS);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        Intent restart = waitForStart(contacts, SplashActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserManager.isLoggedIn());
        assertNull(SharedPreferencesManager.getString(app, "SPOTIFY_ACCESS_TOKEN", null));
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void tokenIsValidOnlyWhileMoreThan15DaysRemain() throws Exception {
        // With nobody signed in, the token counts as valid.
        assertTrue(TokenSyncHandler.isTokenValid());
        register("+1", "2015550123", "me");
        assertTrue(TokenSyncHandler.isTokenValid());
        // Expiries are in seconds. Ten days ahead, a minute ago and 0 all fail the 15 day margin.
        // 16 days ahead passes it, but a null token still fails.
        long now = System.currentTimeMillis() / 1000;
        for (long expiry : new long[]{now + 10 * 24 * 3600, now - 60, 0}) {
            UserManager.getUser().setExpiry(expiry);
            assertFalse(TokenSyncHandler.isTokenValid());
        }
        UserManager.getUser().setExpiry(now + 16 * 24 * 3600);
        UserManager.getUser().setToken(null);
        assertFalse(TokenSyncHandler.isTokenValid());
    }

    @Test
    public void updateTokenExtendsAndStoresTheExpiry() throws Exception {
        register("+1", "2015550123", "me");
        String token = UserManager.getToken();
        AccessToken soon = new AccessToken();
        soon.setToken(token);
        soon.setExpiryAt(System.currentTimeMillis() / 1000 + 5 * 24 * 3600);
        UserManager.updateAccessToken(app, soon);
        assertFalse(TokenSyncHandler.isTokenValid());
        // updateToken works in the background, so the test waits until the token is valid again.
        // The token string stays the same and only the expiry changes.
        TokenSyncHandler.updateToken(app);
        waitFor(TokenSyncHandler::isTokenValid);
        assertEquals(token, UserManager.getToken());
        // Reloading the user from storage shows that the new expiry was saved, not just held in
        // memory.
        UserManager.init(app);
        assertNotEquals(soon.getExpiryAt(), UserManager.getExpiry());
    }
}
