/*
 * Drives the app's start-up under Robolectric. It checks that an account and a daily periodic sync
 * already exist before any screen opens. It then builds SplashActivity with different intents and
 * user states, moves the main looper's clock past the three-second splash delay, and reads which
 * activity the splash started. afterSplash is the shared path for the routing cases. Tests that
 * route a signed-in user set that state up before the splash is built.
 */
package com.talrinix.android;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;

import com.talrinix.android.activity.MainActivity;
import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.application.BownceApp;
import com.talrinix.android.contacts.ContactsActivity;
import com.talrinix.android.contacts.ContactsManager;
import com.talrinix.android.profile.AddProfileActivity;
import com.talrinix.android.splash.SplashActivity;
import com.talrinix.android.splash.SplashFragment;
import com.talrinix.android.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts, schedules its sync, and the splash routes each kind of user. */
public class LaunchTest extends AppTestCase {

    /**
     * Builds the splash and takes it to resumed, then advances the main looper's clock by three
     * seconds so its delayed routing runs. Returns the intent the splash started, or null if it
     * started none. Passing null lets Robolectric use its default launch intent.
     */
    private Intent afterSplash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserGoesToTermsScreenAndSyncIsScheduled() {
        // This account is only built here to look up its syncs. The count of one comes from the
        // app's own start, which runs before any test method.
        Account account = new Account(BownceApp.ACCOUNT, BownceApp.ACCOUNT_TYPE);
        assertEquals(1, AccountManager.get(app).getAccountsByType(BownceApp.ACCOUNT_TYPE).length);
        // 86400 seconds is one day.
        assertEquals(86400L, ContentResolver.getPeriodicSyncs(account, BownceApp.AUTHORITY).get(0).period);

        Intent next = afterSplash(null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the very intent the splash produced shows that a new user
        // lands on SplashFragment in main_container.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SplashFragment);
    }

    @Test
    public void leavingTheSplashBeforeThreeSecondsOpensNothing() {
        // Back and the full pause, stop and destroy all happen before the clock moves. So the null
        // check below holds only if the splash drops the start it had queued.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void userAfterStepOneGoesToProfile() throws Exception {
        signIn("+1", "2015550123");
        // After step one of login, the splash skips the terms screen and opens the profile form.
        UserManager.updateUserAfterLoginStep_1(app, true);
        assertEquals(AddProfileActivity.class.getName(), afterSplash(null).getComponent().getClassName());
    }

    @Test
    public void loggedInUserSendsNewPhonebookContactsThenSeesContacts() throws Exception {
        // Both numbers are registered, the friend first. One contact is also stored beforehand, so
        // the check at the end reads the last entry rather than the only one.
        register("+1", "2015550124", "friend");
        register("+1", "2015550123", "me");
        ContactsManager.addContactToList(app, new Contact());
        grant(Manifest.permission.READ_CONTACTS);
        phonebook.add(new String[]{"Friend", "+1 201-555-0124"});

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The upload of new phonebook contacts finishes later, so the test waits for
        // ContactsActivity to start instead of reading the next intent right after three seconds.
        waitForStart(splash, ContactsActivity.class);
        Contact friend = ContactsManager.getContactsList().get(ContactsManager.getContactsList().size() - 1);
        assertEquals("Friend", friend.getLocalName());
        assertTrue(friend.isTracked());
        // The phonebook's "+1 201-555-0124" comes back as the ten national digits, without the
        // country code or separators.
        assertEquals("2015550124", friend.getPhoneNumber());
    }

    @Test
    public void rejectCallExtraJustCloses() {
        Intent intent = new Intent(app, SplashActivity.class).putExtra("REJECT_CALL", true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // The REJECT_CALL extra makes the splash finish during setup. Even after the three seconds
        // pass, it starts nothing.
        assertTrue(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
