/*
 * Drives calls end to end. A push message starts the incoming screen, and a second OpenTok Session
 * joined to the same session ID plays the other party, recording each signal type it receives.
 * ring feeds the push data straight to the messaging service and builds the activity the service
 * starts. placeCall builds the outgoing screen from the extras a caller passes. Tests then click
 * buttons, send signals from the other side or advance the main looper's clock, and check the
 * signals, the screen state, system services and the recents log.
 */
package com.talrinix.android;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.opentok.android.Connection;
import com.opentok.android.Session;
import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.api.model.tokbox.TokBoxModel;
import com.talrinix.android.calling.IncomingCallActivity;
import com.talrinix.android.calling.OutGoingCallActivity;
import com.talrinix.android.contacts.ContactsManager;
import com.talrinix.android.databse.DataSource;
import com.talrinix.android.databse.model.RecentsContactModel;
import com.talrinix.android.firebase.BownceFirebaseMessagingService;
import com.talrinix.android.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An incoming call from its push message, and the call screen on both sides. */
public class CallTest extends AppTestCase {

    private static final String SESSION = "session-1";
    /** The other side of the call, with the signals it received. */
    private Session otherSide;
    /**
     * Filled in arrival order by the other side's signal listener, so signals.get(0) is the first
     * signal the app sent.
     */
    private final List<String> signals = new ArrayList<>();
    /**
     * Kept so that a test can drive the incoming screen's lifecycle after ringing.
     */
    private ActivityController<IncomingCallActivity> incomingScreen;

    @Before
    public void connectOtherSide() {
        // Registers the default ringtone with Robolectric's media player as 30 seconds long with
        // no preparation delay, so the incoming screen can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        otherSide = new Session(app, "key", SESSION);
        // Only the signal type is kept; data and sender are ignored.
        otherSide.setSignalListener((Session session, String type, String data, Connection connection) -> signals.add(type));
        otherSide.connect("token");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IncomingCallActivity ring(String callerId) {
        Map<String, String> data = new HashMap<>();
        data.put("opentok_session_id", SESSION);
        data.put("opentok_token", "callee-token");
        data.put("type", "call");
        // caller_details is a JSON string inside the data map. Its _id is what a test matches
        // against a saved contact.
        data.put("caller_details", "{\"_id\":\"" + callerId + "\",\"phone_number\":\"2015550124\",\"country_code\":\"+1\","
                + "\"user_name\":\"friend\",\"image_url\":null}");
        // Calls the service directly with a RemoteMessage built from the data map, skipping
        // delivery through Firebase.
        Robolectric.buildService(BownceFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        idle();
        // The intent is read from the application's shadow. setup then runs create, start and
        // resume.
        Intent incoming = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), incoming.getComponent().getClassName());
        incomingScreen = Robolectric.buildActivity(IncomingCallActivity.class, incoming).setup();
        idle();
        return incomingScreen.get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the last entry of the recents log, so at least one call must have been logged.
     */
    private String lastLoggedCallType() {
        DataSource dataSource = DataSource.getDataSourceInstance(app);
        dataSource.open();
        List<RecentsContactModel> log = dataSource.getListOfAllRecentContacts();
        return log.get(log.size() - 1).getCallType();
    }

    @Test
    public void incomingCallRingsShowsAKnownCallerAndIsLogged() {
        Contact friend = new Contact();
        friend.setId("friend-id");
        friend.setLocalName("Friend");
        friend.setCountryCode("+1");
        friend.setPhoneNumber("2015550124");
        // The saved contact's ID equals the caller's _id, so the screen shows the local name
        // "Friend" and the number grouped as "+1 201 555 0124".
        ContactsManager.addContactToList(app, friend);
        IncomingCallActivity incoming = ring("friend-id");
        assertEquals("Friend", text(incoming, R.id.incoming_call_caller_name));
        assertEquals("+1 201 555 0124", text(incoming, R.id.incoming_call_mobile_number));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals("incoming_call", lastLoggedCallType());
    }

    @Test
    public void withoutADefaultRingtoneTheCallVibratesAndStillTimesOut() {
        // Clearing the media player's static state removes the ringtone registered in
        // connectOtherSide. The test then checks that ringing still vibrates and that the 30
        // second timeout still fires by 31 seconds.
        ShadowMediaPlayer.resetStaticState();
        IncomingCallActivity incoming = ring("stranger");
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("missed_call", lastLoggedCallType());
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void rejectSendsTheEndSignalAndCloses() {
        IncomingCallActivity incoming = ring("stranger");
        // The caller ID matches no saved contact, so the name falls back to "Unknown Number".
        assertEquals("Unknown Number", text(incoming, R.id.incoming_call_caller_name));
        incoming.findViewById(R.id.button_call_reject).performClick();
        idle();
        assertEquals("OT_SIGNAL_END_CALL", signals.get(0));
        assertTrue(incoming.isFinishing());
        // The reject path starts SplashActivity with REJECT_CALL set to true.
        Intent splash = shadowOf(incoming).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("REJECT_CALL", false));
    }

    @Test
    public void unansweredCallBecomesAMissedCallAfter30Seconds() {
        IncomingCallActivity incoming = ring("stranger");
        // The timeout falls between 29 and 31 seconds after ringing. At 29 the screen is still
        // open; 2 seconds later it has sent the missed-call signal, logged a missed call, posted
        // exactly one notification and finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(incoming.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("OT_SIGNAL_MISSED_CALL", signals.get(0));
        assertEquals("missed_call", lastLoggedCallType());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void callerHangingUpClosesTheIncomingScreen() {
        IncomingCallActivity incoming = ring("stranger");
        // A signal from the other side closes the incoming screen without any click.
        otherSide.sendSignal("OT_SIGNAL_END_CALL", "OT_SIGNAL_END_CALL");
        idle();
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void acceptOpensTheCallScreenStraightIntoTheCall() {
        IncomingCallActivity incoming = ring("stranger");
        incoming.findViewById(R.id.button_call_accept).performClick();
        idle();
        // Accepting tells the other side the callee is ready, then opens OutGoingCallActivity.
        assertEquals("OT_SIGNAL_READY_TO_JOIN", signals.get(0));
        Intent call = shadowOf(incoming).getNextStartedActivity();
        assertEquals(OutGoingCallActivity.class.getName(), call.getComponent().getClassName());
        OutGoingCallActivity screen = Robolectric.buildActivity(OutGoingCallActivity.class, call).setup().get();
        // Opened from an accepted call, the call screen hides the connecting panel straight away.
        // 3.5 seconds later the timer reads "00:03", so it shows whole elapsed seconds.
        assertEquals(View.GONE, screen.findViewById(R.id.call_connecting_parent).getVisibility());
        assertEquals("Unknown Number", text(screen, R.id.textView_caller_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", text(screen, R.id.textView_call_timing));
    }

    @Test
    public void acceptedIncomingScreenLeavesTheSessionAndGivesBackTheLocks() {
        IncomingCallActivity incoming = ring("stranger");
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // A fresh keyguard lock's shadow is used to read the keyguard state the incoming screen
        // set.
        ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(
                ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("probe"));
        // While ringing, the screen holds a wake lock and has the keyguard disabled.
        assertTrue(wakeLock.isHeld());
        assertFalse(keyguard.isEnabled());
        incoming.findViewById(R.id.button_call_accept).performClick();
        idle();
        // Discards the intent that opened the call screen, so the null check below sees only later
        // starts.
        shadowOf(incoming).getNextStartedActivity();
        otherSide.sendSignal("OT_SIGNAL_END_CALL", "OT_SIGNAL_END_CALL");
        idle();
        // After accepting, an end signal from the other side starts nothing, so the incoming
        // screen no longer acts on the session.
        assertEquals(null, shadowOf(incoming).getNextStartedActivity());
        // Destroying the screen must release both the lock seen while ringing and the most
        // recently created one, and must re-enable the keyguard.
        incomingScreen.pause().stop().destroy();
        assertFalse(wakeLock.isHeld());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(keyguard.isEnabled());
    }

    private OutGoingCallActivity placeCall() {
        TokBoxModel tokBox = new TokBoxModel();
        tokBox.setOpentokSessionId(SESSION);
        tokBox.setOpentokToken("caller-token");
        Contact friend = new Contact();
        friend.setId("friend-id");
        friend.setLocalName("Friend");
        friend.setCountryCode("+1");
        friend.setPhoneNumber("2015550124");
        Bundle extras = new Bundle();
        // The session and the contact go in under "openTalkObject" and "contactObject", as when a
        // user places a call.
        extras.putParcelable("openTalkObject", tokBox);
        extras.putParcelable("contactObject", friend);
        OutGoingCallActivity screen = Robolectric.buildActivity(OutGoingCallActivity.class,
                new Intent(app, OutGoingCallActivity.class).putExtras(extras)).setup().get();
        idle();
        return screen;
    }

    @Test
    public void placedCallConnectsWhenTheOtherSideJoinsThenMuteSpeakerAndEnd() {
        OutGoingCallActivity screen = placeCall();
        // Until the other side joins, the connecting panel is shown and the number appears as
        // country code and raw digits, "+1 2015550124".
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_connecting_parent).getVisibility());
        assertEquals("+1 2015550124", text(screen, R.id.outgoing_call_mobile_number));
        // READY_TO_JOIN from the other side hides the panel and starts the timer at "00:00".
        otherSide.sendSignal("OT_SIGNAL_READY_TO_JOIN", "OT_SIGNAL_READY_TO_JOIN");
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.call_connecting_parent).getVisibility());
        assertEquals("00:00", text(screen, R.id.textView_call_timing));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Mute and speaker are toggles on the real AudioManager. One click turns each on, and a
        // second click on mute turns it off again.
        screen.findViewById(R.id.mute_call_linear).performClick();
        screen.findViewById(R.id.speaker_call_linear).performClick();
        assertTrue(audio.isMicrophoneMute());
        assertTrue(audio.isSpeakerphoneOn());
        screen.findViewById(R.id.mute_call_linear).performClick();
        assertFalse(audio.isMicrophoneMute());

        screen.findViewById(R.id.end_call_linear).performClick();
        idle();
        // Ending sends END_CALL to the other side and finishes the screen.
        assertEquals("OT_SIGNAL_END_CALL", signals.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherSidesRejectOrMissedSignalClosesTheCallScreen() {
        OutGoingCallActivity screen = placeCall();
        otherSide.sendSignal("OT_SIGNAL_MISSED_CALL", "OT_SIGNAL_MISSED_CALL");
        idle();
        assertTrue(screen.isFinishing());

        // A second call screen is built in the same test, and the end button on its connecting
        // panel closes it before anyone joins. contains is used rather than an index because the
        // list spans both calls.
        screen = placeCall();
        screen.findViewById(R.id.end_button_call_connecting).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertTrue(signals.contains("OT_SIGNAL_END_CALL"));
    }
}
