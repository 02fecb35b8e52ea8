/*
 * Gives each Robolectric test a fresh local server and a phonebook the test fills, plus helpers
 * that drive the app's real sign-in calls and read what the screens show. startServer runs before
 * each test. It points the app's base URL, the Spotify endpoint and the YouTube root at the
 * server, swaps in a new event bus and drops the cached DataSource, so state from one test does
 * not reach the next. Network replies arrive on other threads, so the helpers poll with waitFor,
 * which idles the main looper between checks. Subclasses fill the static phonebook list, and the
 * Phonebook provider reads it on each query.
 */
package com.talrinix.android;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.call.login.LoginSyncManager;
import com.talrinix.android.api.model.MessageResponse;
import com.talrinix.android.api.call.profile.UpdateProfileSyncManager;
import com.talrinix.android.api.model.login.LoginRequest;
import com.talrinix.android.api.model.profile.Profile;
import com.talrinix.android.api.model.user.User;
import com.talrinix.android.activity.MainActivity;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.common.youtube.YouTubeSearchAPI;
import com.talrinix.android.databse.DataSource;
import com.talrinix.android.login.CodeConfirmationFragment;
import com.talrinix.android.user.UserManager;
import com.talrinix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kaaes.spotify.webapi.android.SpotifyApi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server on a free port, with the app's settings pointed
 * at it, and a phonebook the test fills.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StandInServer server;
    protected Application app;
    /**
     * Static because Robolectric creates the Phonebook provider itself, and the provider has no
     * handle on the test instance. It is cleared in startServer before each test.
     */
    protected static final List<String[]> phonebook = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Spinner selections reach their listener after layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Port 0 lets the server pick a free port; the endpoints below are read back from it once
        // it has started.
        server = new StandInServer(0);
        server.start();
        // These static endpoints must be set before any screen or call builds its client, which is
        // why this runs in @Before.
        Constants.BASE_URL = server.getBaseUrl();
        SpotifyApi.SPOTIFY_WEB_API_ENDPOINT = server.getSpotifyEndpoint();
        YouTubeSearchAPI.ROOT_URL = server.getBaseUrl();
        // A new bus for each test keeps subscribers registered by an earlier test's activities
        // from receiving this test's events. ThreadEnforcer.ANY lets events be posted from the
        // reply threads.
        BaseActivity.bus = new Bus(ThreadEnforcer.ANY);
        // Nulls the private static dataSource field by reflection, so the database instance from
        // an earlier test is not reused.
        Field dataSource = DataSource.class.getDeclaredField("dataSource");
        dataSource.setAccessible(true);
        dataSource.set(null, null);
        app = RuntimeEnvironment.getApplication();
        phonebook.clear();
        // Registers Phonebook under the contacts authority, so the app's contact queries land on
        // the phonebook list.
        Robolectric.buildContentProvider(Phonebook.class).create(ContactsContract.AUTHORITY);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds with a 10 ms sleep, so about five seconds plus looper time pass
        // before the test fails. The looper is idled before each check so that callbacks posted
        // from other threads run first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Waits until the activity starts the given screen; other starts (a permission prompt) are passed over. */
    protected static Intent waitForStart(Activity activity, Class<?> screen) throws Exception {
        // A one-slot array, because the lambda can only capture effectively final locals. Each
        // poll pops the next started intent, so intents for other screens are consumed and
        // dropped. Once a match is stored, the condition stays true.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /** Signs in through the real calls and server, as the code screen does. */
    protected User signIn(final String countryCode, final String phoneNumber) throws Exception {
        // Both calls post their replies to the main looper, which waitFor idles.
        final Handler main = new Handler(Looper.getMainLooper());
        final Object[] result = new Object[1];
        // Request IDs 1, 2 and 3 here and in register only label the calls for the listener. The
        // wait ends on success or on error, since either one fills result[0].
        LoginSyncManager.requestOTP(1, app, main, countryCode, phoneNumber, new Listener<MessageResponse>(result));
        waitFor(() -> result[0] != null);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setCountryCode(countryCode);
        loginRequest.setPhoneNumber(phoneNumber);
        // Reads back the one-time code the server recorded for this number, instead of receiving
        // it by text message.
        loginRequest.setOtp(server.sentCode(countryCode, phoneNumber));
        // Cleared so the second wait does not end at once on the first reply.
        result[0] = null;
        LoginSyncManager.verifyOTP(2, app, main, loginRequest, new Listener<User>(result));
        waitFor(() -> result[0] != null);
        return (User) result[0];
    }

    /** Signs in and completes both login steps with a user name saved on the server. */
    protected User register(String countryCode, String phoneNumber, String userName) throws Exception {
        User user = signIn(countryCode, phoneNumber);
        Profile profile = new Profile();
        profile.setUserName(userName);
        final Object[] result = new Object[1];
        UpdateProfileSyncManager.updateProfile(3, app, new Handler(Looper.getMainLooper()), profile, new Listener<MessageResponse>(result));
        waitFor(() -> result[0] != null);
        // After the profile is saved on the server, marks both login steps done and stores the
        // profile locally, so screens that check login state treat the user as fully registered.
        UserManager.updateUserAfterLoginStep_1(app, true);
        UserManager.updateUserAfterLoginStep_2(app, true);
        UserManager.updateUserProfile(app, profile);
        return user;
    }

    /** Shows the code screen for the number a code was sent to, as the sign-in screen does. */
    protected static CodeConfirmationFragment addCodeScreen(MainActivity main, String countryCode, String phoneNumber) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setCountryCode(countryCode);
        loginRequest.setPhoneNumber(phoneNumber);
        Bundle bundle = new Bundle();
        // The request travels as a Parcelable under "loginRequest" in the fragment's arguments.
        bundle.putParcelable("loginRequest", loginRequest);
        CodeConfirmationFragment codeScreen = new CodeConfirmationFragment();
        codeScreen.setArguments(bundle);
        main.addFragment(R.id.main_container, codeScreen);
        // Idling runs the fragment transaction, so the screen's views exist when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return codeScreen;
    }

    protected static String snackbarText(Activity activity) {
        // Idles first so that a snackbar posted by the caller is shown. Returns null when no
        // snackbar text view is in the window.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Walks the view tree depth first in child order and collects the text of each TextView that
     * is shown; hidden ones add nothing.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Writes whichever arrives, the result or the error, into the caller's one-slot array. onStart
     * is ignored, so the slot stays null until the call ends.
     */
    protected static class Listener<T> implements SyncListener<T> {
        private final Object[] result;

        Listener(Object[] result) {
            this.result = result;
        }

        @Override
        public void onStart(int requestId) {
        }

        @Override
        public void onError(Throwable error, int requestId) {
            result[0] = error;
        }

        @Override
        public void onSuccess(T obj, int requestId) {
            result[0] = obj;
        }
    }

    /** The device's phonebook: rows of name and number. */
    public static class Phonebook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort order are ignored, so every row is returned in list
            // order. Columns other than name, number and contact ID stay null. For example, a
            // projection of CONTACT_ID then DISPLAY_NAME over a first entry named "Zed" gives the
            // row 0, "Zed".
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < phonebook.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    if (projection[c].equals(ContactsContract.Contacts.DISPLAY_NAME)) {
                        row[c] = phonebook.get(i)[0];
                    } else if (projection[c].equals(ContactsContract.CommonDataKinds.Phone.NUMBER)) {
                        row[c] = phonebook.get(i)[1];
                    } else if (projection[c].equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)) {
                        // The row's list index serves as the contact ID, so IDs run 0, 1, 2 in
                        // insertion order.
                        row[c] = i;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The provider only answers queries; type lookup and all writes return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
