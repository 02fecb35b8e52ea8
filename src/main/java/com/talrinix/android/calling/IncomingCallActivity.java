/*
 * Shows the incoming video call screen and handles its answer, rejection or timeout over an
 * OpenTok session. onCreate only reads the TokBoxModel from the intent and starts connecting the
 * session; the layout, ringing, wake lock, caller details, phone state listener and 30 second
 * timer all start in onConnected. Accept signals READY_TO_JOIN and hands the same extras to
 * OutGoingCallActivity. A reject tap or a remote END_CALL signal goes through rejectCall to
 * SplashActivity, and the timer signals MISSED_CALL and posts a notification. onStop silences the
 * ringing and onDestroy releases what ringing took.
 */
package com.talrinix.android.calling;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.api.model.incomingcall.CallerDetails;
import com.talrinix.android.api.model.tokbox.TokBoxModel;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.contacts.ContactsActivity;
import com.talrinix.android.contacts.ContactsManager;
import com.talrinix.android.databse.DataSource;
import com.talrinix.android.splash.SplashActivity;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class IncomingCallActivity extends BaseActivity implements View.OnClickListener, Session.SessionListener,
        Session.SignalListener, Session.ConnectionListener {
    /**
     * Set by rejectCall so that a second reject tap does not send END_CALL again.
     */
    private boolean isCallRejected = false;
    private MediaPlayer player;
    /**
     * Set once accept has launched the call screen, so repeated taps start it only once.
     */
    private boolean isCallReceived = false;
    private CountDownTimer countDownTimer;
    /**
     * Static, so the missed call count keeps growing across every instance of this screen in the
     * same process.
     */
    private static int notificationCount = 0;
    /**
     * Kept per instance; while it is null a new notification is built, otherwise only its number
     * is raised.
     */
    private Notification noti;
    Intent incomingIntent;
    private Notification.Builder builder;
    private Vibrator vibrator;
    private Session mSession;
    private Contact mContact;
    private Bundle bundle;
    private TokBoxModel mTokBoxModel;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    private PhoneStateListener phoneStateListener;

    @BindView(R.id.button_call_reject)
    protected ImageView rejectCallButton;

    @BindView(R.id.button_call_accept)
    protected ImageView acceptCallButton;

    @BindView(R.id.incoming_call_profile_imageView)
    protected CircleImageView mIncomingCallerImageView;

    @BindView(R.id.incoming_call_caller_name)
    protected TextView mIncomingCallerNameTextView;

    @BindView(R.id.incoming_call_mobile_number)
    protected TextView mIncomingMobileNumberTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        incomingIntent = getIntent();
        bundle = incomingIntent.getExtras();
        // The whole session setup depends on this parcelable; the same extras bundle is passed on
        // to the call screen on accept.
        mTokBoxModel = bundle.getParcelable("openTalkObject");
        // No layout is set here; views exist and are bound only once the session connects in
        // onConnected.
        initializeSession();
    }

    /**
     * It sets up incoming call screen details
     *
     * @param bundle incoming  bundle
     */
    private void setUpDataToIncomingCallScreen(Bundle bundle) {
        // Resolves the caller to a local contact; the name, number, picture, call log entry and
        // missed call notification all read from this mContact.
        CallerDetails callerDetails = bundle.getParcelable("callerDetails");
        mContact = ContactsManager.getContactBasedOnId(callerDetails);
        mIncomingCallerNameTextView.setText(mContact.getLocalName());

        //******* grouping phone number digits with spaces **//
        StringBuilder phoneNumber = new StringBuilder(mContact.getPhoneNumber());
        // Inserts a space every three digits, starting four digits from the end and moving left,
        // only at index 2 or higher, so the leading group keeps two to four digits; for 9876543210
        // it inserts at 6 then 3, giving 987 654 3210, and numbers of five digits or fewer stay
        // ungrouped.
        for (int idx = phoneNumber.length() - 4; idx > 1; idx -= 3) phoneNumber.insert(idx, " ");
        mIncomingMobileNumberTextView.setText(mContact.getCountryCode() + " " + phoneNumber);
        // Falls back to the bundled profile picture when the contact has no image URL.
        if (mContact.getImageUrl() != null) {
            Picasso.with(this).load(mContact.getImageUrl()).into(mIncomingCallerImageView);
        } else {
            Picasso.with(this).load(R.drawable.profile_pic).into(mIncomingCallerImageView);
        }
    }

    private void manageWakeLock() {
        Window window = IncomingCallActivity.this.getWindow();
        // Lets the window show over the lock screen, turns the display on, and keeps it on while
        // this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);

        // This method runs both on connect and on accept; the wake lock and the keyguard lock are
        // taken once and given back in onDestroy.
        if (wakeLock == null) {
            // ACQUIRE_CAUSES_WAKEUP makes the acquire itself switch the screen on; no timeout is
            // given, so the lock stays held until onDestroy releases it.
            wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "TAG");
            wakeLock.acquire();
        }

        KeyguardManager km = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardLock == null) {
            keyguardLock = km.newKeyguardLock("TAG");
            keyguardLock.disableKeyguard();
        }
    }

    public void startRingingPhone() {
        player = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Off and on durations in milliseconds: start at once, buzz 300, pause 300, buzz 300,
        // pause 300; repeat index 0 loops the whole pattern until vibrator.cancel is called.
        long[] pattern = {0, 300, 300, 300, 300};
        // Get the current ringer mode.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                Toolbox.writeToDebugLog("Normal mode");
                // Without a default ringtone there is no player, and the phone only vibrates.
                if (player != null) {
                    player.start();
                }
                vibrator.vibrate(pattern, 0);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                Toolbox.writeToDebugLog("Silent mode");
                vibrator.vibrate(pattern, 0);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Toolbox.writeToDebugLog("Vibrate mode");
                vibrator.vibrate(pattern, 0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_call_reject:
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                // Stopping the timer keeps it from sending a missed call signal after the user has
                // tapped.
                cancelCountDown();
                if (!isCallRejected) {
                    // Sent before rejectCall, which disconnects the session.
                    mSession.sendSignal("OT_SIGNAL_END_CALL", "OT_SIGNAL_END_CALL");
                    rejectCall();
                }
                break;
            case R.id.button_call_accept:
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                cancelCountDown();
                manageWakeLock();
                if (!isCallReceived) {
                    mSession.sendSignal("OT_SIGNAL_READY_TO_JOIN", "OT_SIGNAL_READY_TO_JOIN");
                    // Passes the incoming extras on unchanged, so the call screen receives the
                    // same session model and caller details.
                    Intent intent = new Intent(IncomingCallActivity.this, OutGoingCallActivity.class);
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                    isCallReceived = true;
                    // The call screen connects a session of its own.
                    mSession.disconnect();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * It will be called when call will be rejected
     */
    private void rejectCall() {
        isCallRejected = true;
        if (mSession != null) {
            mSession.disconnect();
        }

        Intent intent = new Intent(IncomingCallActivity.this, SplashActivity.class);
        Bundle rejectBundle = new Bundle();
        rejectBundle.putBoolean("REJECT_CALL", true);
        intent.putExtras(rejectBundle);
        startActivity(intent);
        // On API 21 and up, the task is also removed from the recent apps list; earlier versions
        // only finish this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * starts 30 second timer
     */
    private void startTimer() {
        // Runs 30000 ms with one-second ticks; the ticks do nothing, and only onFinish acts.
        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // When nobody answers in time: silence the phone, signal MISSED_CALL, record and
                // notify, disconnect, then close the same way a reject does.
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                mSession.sendSignal("OT_SIGNAL_MISSED_CALL", "OT_SIGNAL_MISSED_CALL");
                showNotificationOnMissedCall();
                if (mSession != null) {
                    mSession.disconnect();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses rather than releases, so leaving the screen silences it while onDestroy still
        // does the release.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gives back what the screen took for ringing: the player, the phone state listener, the
        // wake lock and the keyguard lock.
        if (player != null) {
            player.release();
            player = null;
        }
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    /**
     * It will show notification in case of missed call
     */
    private void showNotificationOnMissedCall() {
        // Records the missed call in the local database, with the current time in milliseconds as
        // text, before building the notification.
        DataSource dataSource = DataSource.getDataSourceInstance(this);
        dataSource.open();
        dataSource.insertCallInfo(mContact, "missed_call", "" + System.currentTimeMillis());
        dataSource.close();

        String name;
        // Unknown callers are shown by country code and number instead of the placeholder name.
        if (mContact.getLocalName().equalsIgnoreCase("Unknown Number")) {
            name = mContact.getCountryCode() + " " + mContact.getPhoneNumber();
        } else {
            name = mContact.getLocalName();
        }
        Intent intent = new Intent(IncomingCallActivity.this, ContactsActivity.class);
        Bundle notificationBundle = new Bundle();
        notificationBundle.putInt("activePosition", 0);
        notificationBundle.putBoolean("isFromNotification", true);
        intent.putExtras(notificationBundle);
        // Casting the current time to int gives a request code that usually differs from one call
        // to the next, so an earlier pending intent is not returned in place of a new one.
        PendingIntent pIntent = PendingIntent.getActivity(IncomingCallActivity.this, (int) System.currentTimeMillis(), intent, 0);
        String notificationMessage;
        // A notification that already counts calls gets the count text; otherwise the title reads
        // "Missed call from" followed by the name.
        if (noti != null && noti.number > 0) {
            notificationMessage = notificationCount + "Missed calls";
        } else {
            notificationMessage = "Missed call from ";
        }
        if (noti == null) {
            builder = new Notification.Builder(this)
                    .setContentTitle(notificationMessage + name)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true).setStyle(new Notification.InboxStyle());

            noti = builder.build();
            // Pre-increment: the first missed call in the process sets number to 1.
            noti.number = ++notificationCount;
        } else {
            noti.number = ++notificationCount;
        }
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(NOTIFICATION_SERVICE);
        // Uses a fixed id, so each missed call replaces the earlier notification rather than
        // adding another one.
        notificationManager.notify(R.integer.nitification_id, noti);
    }

    /**
     * initialise the session in case of incoming call
     */
    private void initializeSession() {
        mSession = new Session(this, "YOUR_OPENTOK_API_KEY", mTokBoxModel.getOpentokSessionId());
        mSession.setSessionListener(this);
        // The connect result arrives later, in onConnected or onError, using the token from the
        // same model.
        mSession.connect(mTokBoxModel.getOpentokToken());
        mSession.setSignalListener(this);
        mSession.setConnectionListener(this);
    }

    @Override
    public void onConnected(Session session) {
        startRingingPhone();
        // The layout is set only now, so ButterKnife.bind below must come after setContentView and
        // before any view is used.
        setContentView(R.layout.activity_incoming_call);
        manageWakeLock();
        ButterKnife.bind(this);
        setUpDataToIncomingCallScreen(bundle);
        // Logs the incoming call for the contact that setUpDataToIncomingCallScreen has just
        // resolved, so the two calls must stay in this order.
        Toolbox.insertIncomingCallLogTODB(this, mContact);
        acceptCallButton.setOnClickListener(this);
        rejectCallButton.setOnClickListener(this);
        // Only logs the ringing and off-hook states of the regular phone line; it does not end or
        // change this call.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // phone ringing
                    Log.e("CALL_STATE_RINGING", "CALL_STATE_RINGING");
                }

                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //in call
                    Log.e("CALL_STATE_OFFHOOK", "CALL_STATE_OFFHOOK");
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager mgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Started last, once the screen is fully set up, giving the user 30 seconds to answer.
        startTimer();
    }

    @Override
    public void onDisconnected(Session session) {
        Log.e("CALL", "onDisconnected");
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        // Ends the screen on a session error without sending any signal or posting a notification.
        cancelCountDown();
        finish();
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        // Only END_CALL is handled, compared without regard to case; the remote side hanging up
        // before an answer ends the screen the same way a reject does.
        if (type.equalsIgnoreCase("OT_SIGNAL_END_CALL")) {
            cancelCountDown();
            rejectCall();
            Log.e("CALL", "onSignalReceived");
        }
    }

    @Override
    public void onConnectionCreated(Session session, Connection connection) {
        Log.e("CALL", "onConnectionCreated");
    }

    @Override
    public void onConnectionDestroyed(Session session, Connection connection) {
        Log.e("CALL", "onConnectionDestroyed");
    }

    /**
     * It will cancel countDown timer
     */
    private void cancelCountDown() {
        // The timer exists only after onConnected, so a tap or error before that skips the cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
