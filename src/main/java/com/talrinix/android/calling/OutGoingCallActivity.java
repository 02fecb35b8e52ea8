/*
 * Runs one voice call over an OpenTok session, together with the music shared during it. onCreate
 * reads the call from the intent extras, fills the caller views, opens the session and registers
 * on the Otto bus. Session signals then start the timer or end the call, clicks drive mute,
 * speaker, the bottom sheet and Spotify transport, and bus events switch between the Spotify and
 * YouTube players. The Spotify player, session, bus registration and timer all live until
 * onDestroy, which releases each of them.
 */
package com.talrinix.android.calling;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.google.android.youtube.player.YouTubePlayerView;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.spotify.sdk.android.player.Player;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.talrinix.android.R;
import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.api.model.incomingcall.CallerDetails;
import com.talrinix.android.api.model.tokbox.TokBoxModel;
import com.talrinix.android.calling.spotify.SpotifyFragment;
import com.talrinix.android.calling.spotify.spotifyplayer.SpotifyPlayerFragment;
import com.talrinix.android.calling.spotify.spotifyplayer.SpotifyPlayerListener;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.contacts.ContactsManager;
import com.talrinix.android.databse.DataSource;
import com.talrinix.android.otto.SelectNewYouTubeVideo;
import com.talrinix.android.otto.SendNewTrackToPlayer;

import butterknife.BindView;
import butterknife.ButterKnife;
import kaaes.spotify.webapi.android.models.Track;

/**
 * The call screen. A placed call shows the connecting screen until the other side's
 * OT_SIGNAL_READY_TO_JOIN; an accepted call starts at once. The bottom sheet holds the music
 * services, whose picks play in the Spotify or YouTube player of the call.
 */
public class OutGoingCallActivity extends BaseActivity implements SpotifyPlayerListener, View.OnClickListener,
        Session.SessionListener, Session.SignalListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Skip size for the fast-forward and rewind buttons in milliseconds: 10000 ms is 10 seconds
     * per press.
     */
    private static final int SEEK_STEP_MS = 10000;

    @BindView(R.id.relative_layout_bottom_sheet)
    protected RelativeLayout mBottomSheetLayout;
    @BindView(R.id.rl_call_hold)
    protected RelativeLayout callHoldScreen;
    @BindView(R.id.tv_call_duration)
    protected TextView callDuration;
    @BindView(R.id.button_up_down_bottom_sheet)
    protected ImageView mButtonUpDown;
    @BindView(R.id.textView_caller_name)
    protected TextView callerNameTextView;
    @BindView(R.id.end_call_linear)
    protected LinearLayout endCallButton;
    @BindView(R.id.ll_caller_info)
    protected LinearLayout llCallerInfo;
    @BindView(R.id.ll_profile)
    protected LinearLayout llProfile;
    @BindView(R.id.imageView_caller_logo)
    protected ImageView callerLogo;
    @BindView(R.id.img_caller_image)
    protected ImageView callerImage;
    @BindView(R.id.imageView_song_image)
    protected ImageView songImageView;
    @BindView(R.id.song_name_spotify_player)
    protected TextView songNameTextView;
    @BindView(R.id.song_duration_player)
    protected TextView songDurationTextView;
    @BindView(R.id.seekbar_song_duration)
    protected SeekBar spotifyPlayerSeekBar;
    @BindView(R.id.seekbar_youtube_volume)
    protected SeekBar youtubeVolumeControl;
    @BindView(R.id.completed_song_duration_player)
    protected TextView completedSongDurationTextView;
    @BindView(R.id.song_duration_left_player)
    protected TextView songDurationLeftTextView;
    @BindView(R.id.spotify_player_parent)
    protected RelativeLayout mSpotifyPlayerParent;
    @BindView(R.id.youtube_player_parent)
    protected View mYouTubePlayerParent;
    @BindView(R.id.ll_service_selection_home)
    protected LinearLayout serviceHome;
    @BindView(R.id.ll_Youtube_spotify_home)
    protected LinearLayout serviceSpotifyHome;
    @BindView(R.id.ll_Youtube_youtube_home)
    protected LinearLayout serviceYoutubeHome;
    @BindView(R.id.ll_Youtube_youtube)
    protected LinearLayout Youtube_youtube_service;
    @BindView(R.id.ll_Youtube_spotify)
    protected LinearLayout Youtube_spotify_service;
    @BindView(R.id.ll_Spotify_spotify)
    protected LinearLayout Spotify_spotify_service;
    @BindView(R.id.ll_Spotify_youtube)
    protected LinearLayout Spotify_youtube_service;
    @BindView(R.id.spotify_play_pause_imageview)
    protected ImageView spotifyPlayPauseButton;
    @BindView(R.id.spotify_fast_forward_imageview)
    protected ImageView spotifyFastForwardButton;
    @BindView(R.id.spotify_rewind_imageview)
    protected ImageView spotifyRewindButton;
    @BindView(R.id.call_connecting_parent)
    protected RelativeLayout mCallConnectingScreenParent;
    @BindView(R.id.textView_call_connecting)
    protected TextView mCallConnectingTextview;
    @BindView(R.id.end_button_call_connecting)
    protected ImageView endCallConnectingScreenButton;
    @BindView(R.id.linear_youtube_volume_control_panel)
    protected LinearLayout mYoutubeVolumeControlPanel;
    @BindView(R.id.linear_spotify_volume_control_panel)
    protected LinearLayout mSpotifyVolumeControlPanel;
    @BindView(R.id.outgoing_call_profile_imageView)
    protected ImageView outgoingCallProfileImageView;
    @BindView(R.id.outgoing_call_caller_name)
    protected TextView outgoingCallContactName;
    @BindView(R.id.outgoing_call_mobile_number)
    protected TextView outgoingCallContactNumber;
    @BindView(R.id.speaker_call_linear)
    protected LinearLayout speakerLinearView;
    @BindView(R.id.imageView_speaker)
    protected ImageView speakerImageView;
    @BindView(R.id.mute_call_linear)
    protected LinearLayout muteAudioLinear;
    @BindView(R.id.imageview_mute)
    protected ImageView muteImageView;
    @BindView(R.id.textView_call_timing)
    protected TextView mCallTimerTextView;

    /**
     * Created in onCreate from the stored access token and destroyed in onDestroy; onClick, the
     * bus handlers and seekBy all assume it exists.
     */
    public Player mPlayer;
    private Session mSession;
    /**
     * The other party: taken from the intent for a placed call, or looked up from the caller
     * details for an accepted one.
     */
    private Contact mContact;
    private AudioManager audioManager;
    /**
     * Set only by onSelectionOfSong; while it is null, seekBy does nothing because it has no
     * duration to clamp to.
     */
    private Track currentTrack;
    private boolean isMuted;
    private boolean isSpeakerOn;
    /**
     * Whole seconds elapsed, advanced by the timer runnable on each tick.
     */
    private long callSeconds;
    /**
     * Bound to the main looper so the runnable may touch views.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-increment shows the value before adding one. The first tick, run at once by
            // startCall, shows 0 ms, and the tick posted 1000 ms later shows 1000 ms.
            mCallTimerTextView.setText(Toolbox.convertMilliSecondsTohhmmss(callSeconds++ * 1000));
            // Reschedules itself every second until onDestroy removes it.
            timerHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgoing_call);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        TokBoxModel tokBoxModel = bundle.getParcelable("openTalkObject");
        // A contactObject extra marks a call placed from this device; without it, the extras must
        // hold callerDetails for an incoming call.
        boolean isPlacedCall = bundle.containsKey("contactObject");
        if (isPlacedCall) {
            mContact = bundle.getParcelable("contactObject");
        } else {
            mContact = ContactsManager.getContactBasedOnId((CallerDetails) bundle.getParcelable("callerDetails"));
        }
        // Needs mContact, which the branch above sets.
        showContact();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Reads the saved Spotify token, which is null when none is stored.
        mPlayer = new Player(SharedPreferencesManager.getString(this, "SPOTIFY_ACCESS_TOKEN", null));

        if (isPlacedCall) {
            // A placed call waits on the connecting screen for the other side's ready signal. It
            // is also logged to the local database, with the current time in milliseconds as a
            // string.
            mCallConnectingScreenParent.setVisibility(View.VISIBLE);
            DataSource dataSource = DataSource.getDataSourceInstance(this);
            dataSource.open();
            dataSource.insertCallInfo(mContact, "outgoing_call", "" + System.currentTimeMillis());
            dataSource.close();
        } else {
            // On an accepted call the other side is already waiting, so the timer starts at once.
            startCall();
        }

        for (View view : new View[]{endCallButton, endCallConnectingScreenButton, muteAudioLinear, speakerLinearView,
                mButtonUpDown, spotifyPlayPauseButton, spotifyFastForwardButton, spotifyRewindButton}) {
            view.setOnClickListener(this);
        }
        // The seek bar range matches the music stream's volume steps, so progress is the stream
        // volume index itself. Setting progress before attaching the listener keeps this first
        // setProgress from calling setStreamVolume.
        youtubeVolumeControl.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        youtubeVolumeControl.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        youtubeVolumeControl.setOnSeekBarChangeListener(this);
        addFragment(R.id.fragment_container, new BownceServicesFragment());
        // Subscribes the methods marked Subscribe below to the bus; onDestroy unregisters them.
        bus.register(this);

        mSession = new Session(this, "YOUR_OPENTOK_API_KEY", tokBoxModel.getOpentokSessionId());
        mSession.setSessionListener(this);
        mSession.setSignalListener(this);
        // Connects with the token from the intent; signals then arrive in onSignalReceived.
        mSession.connect(tokBoxModel.getOpentokToken());
    }

    private void showContact() {
        // Shown as the country code, a space, then the number.
        String number = mContact.getCountryCode() + " " + mContact.getPhoneNumber();
        outgoingCallContactName.setText(mContact.getLocalName());
        outgoingCallContactNumber.setText(number);
        callerNameTextView.setText(mContact.getLocalName());
        for (ImageView imageView : new ImageView[]{outgoingCallProfileImageView, callerImage}) {
            // Without an image URL both views show the default profile picture; with one, that
            // picture stays as a placeholder until the load finishes.
            if (mContact.getImageUrl() != null) {
                Picasso.with(this).load(mContact.getImageUrl()).placeholder(R.drawable.profile_pic).into(imageView);
            } else {
                Picasso.with(this).load(R.drawable.profile_pic).into(imageView);
            }
        }
    }

    /** The other side is in: leave the connecting screen and start the call timer. */
    private void startCall() {
        mCallConnectingScreenParent.setVisibility(View.GONE);
        timerHandler.post(timerRunnable);
    }

    /**
     * tellOtherSide is false when the end came from the other side, so the end signal is not
     * echoed back.
     */
    private void endCall(boolean tellOtherSide) {
        if (tellOtherSide) {
            mSession.sendSignal("OT_SIGNAL_END_CALL", "OT_SIGNAL_END_CALL");
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the in-call button and the connecting-screen button end the call and tell the
            // other side.
            case R.id.end_call_linear:
            case R.id.end_button_call_connecting:
                endCall(true);
                break;
            case R.id.mute_call_linear:
                // The state toggles locally and the icon follows it; nothing reads the actual
                // microphone state, so isMuted starts false whatever the device's setting.
                isMuted = !isMuted;
                audioManager.setMicrophoneMute(isMuted);
                muteImageView.setImageResource(isMuted ? android.R.drawable.ic_lock_silent_mode
                        : android.R.drawable.ic_lock_silent_mode_off);
                break;
            case R.id.speaker_call_linear:
                // Speakerphone toggles the same way, starting from off.
                isSpeakerOn = !isSpeakerOn;
                audioManager.setSpeakerphoneOn(isSpeakerOn);
                speakerImageView.setImageResource(isSpeakerOn ? android.R.drawable.stat_sys_speakerphone
                        : android.R.drawable.stat_sys_phone_call);
                break;
            case R.id.button_up_down_bottom_sheet:
                View container = findViewById(R.id.fragment_container);
                // Flips the services panel between shown and hidden.
                container.setVisibility(container.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.spotify_play_pause_imageview:
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.resume();
                }
                // Reads isPlaying after the call, so the icon shows whatever state the player
                // reports at that moment.
                showPlayState();
                break;
            case R.id.spotify_fast_forward_imageview:
                seekBy(SEEK_STEP_MS);
                break;
            case R.id.spotify_rewind_imageview:
                seekBy(-SEEK_STEP_MS);
                break;
        }
    }

    private void showPlayState() {
        spotifyPlayPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }

    /** Moves the playing track and tells the player fragment the new position. */
    private void seekBy(int deltaMs) {
        if (currentTrack == null) {
            return;
        }
        // Clamps to the track. At 5000 ms a rewind gives -5000, which is raised to 0. On a 200000
        // ms track at 195000 ms, a forward gives 205000, which is cut to 200000.
        int position = (int) Math.max(0, Math.min(currentTrack.duration_ms, mPlayer.getPositionMs() + deltaMs));
        mPlayer.seekToPosition(position);
        SendNewTrackToPlayer newPosition = new SendNewTrackToPlayer();
        newPosition.newSongDuration = position;
        // Posts the new position for the player fragment. This activity is also registered for
        // this event type and sets no track here, so onNewTrack receives the event too.
        bus.post(newPosition);
    }

    @Subscribe
    public void onServiceVisible(ServiceVisibleEvent event) {
        findViewById(R.id.fragment_container).setVisibility(event.isVisible ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onNewTrack(SendNewTrackToPlayer event) {
        // Events without a track, such as the position updates from seekBy, change nothing here.
        if (event.track == null) {
            return;
        }
        mYouTubePlayerParent.setVisibility(View.GONE);
        mSpotifyPlayerParent.setVisibility(View.VISIBLE);
        // The first track adds the player fragment, with the track as its TRACK argument. Once
        // that fragment exists, later tracks play directly through onSelectionOfSong.
        if (getSupportFragmentManager().findFragmentById(R.id.spotify_player_container) == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("TRACK", event.track);
            SpotifyPlayerFragment spotifyPlayerFragment = new SpotifyPlayerFragment();
            spotifyPlayerFragment.setArguments(bundle);
            addFragment(R.id.spotify_player_container, spotifyPlayerFragment);
        } else {
            onSelectionOfSong(event.track);
        }
    }

    @Subscribe
    public void onNewYouTubeVideo(SelectNewYouTubeVideo event) {
        // Pauses Spotify before showing the YouTube player so that only one source plays.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            showPlayState();
        }
        mSpotifyPlayerParent.setVisibility(View.GONE);
        mYouTubePlayerParent.setVisibility(View.VISIBLE);
        ((YouTubePlayerView) findViewById(R.id.youtube_player_view)).loadVideo(event.videoId);
    }

    @Override
    public void onSelectionOfSong(Track track) {
        currentTrack = track;
        // Starts the new track and replaces the track that seekBy uses.
        mPlayer.playUri(track.uri, 0, 0);
        showPlayState();
    }

    @Override
    public void onSongPositionChanged(int newPos, Track track) {
        // Moves the Spotify player to the position the player fragment reports.
        mPlayer.seekToPosition(newPos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from connecting Spotify for the services list.
        if (resultCode == RESULT_OK && SharedPreferencesManager.getBoolean(this, "IS_SPOTIFY_LOGIN_COMPLETE", false)) {
            // Requires both a successful result and the saved login flag; when both hold, the
            // Spotify library screen replaces the services list in the same container.
            replaceFragment(R.id.fragment_container, new SpotifyFragment(), true, SpotifyFragment.class.getName());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for any setProgress call made after the listener is set. Flag 0
        // changes the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        // Signal types compare case-insensitively; the data payload and the sending connection are
        // not used.
        if (type.equalsIgnoreCase("OT_SIGNAL_READY_TO_JOIN")) {
            startCall();
        } else if (type.equalsIgnoreCase("OT_SIGNAL_END_CALL") || type.equalsIgnoreCase("OT_SIGNAL_MISSED_CALL")) {
            // The other side ended or missed the call, so the screen closes without sending an end
            // signal back.
            endCall(false);
        }
    }

    @Override
    public void onConnected(Session session) {
    }

    @Override
    public void onDisconnected(Session session) {
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        // Any session error closes the call screen; onDestroy still disconnects the session.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the music screens; the call ends with the end call button.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer first keeps it from updating views after the activity is gone; the
        // player and session are released last.
        timerHandler.removeCallbacks(timerRunnable);
        bus.unregister(this);
        mPlayer.destroy();
        mSession.disconnect();
    }
}
