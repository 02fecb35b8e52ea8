/*
 * Shows a Spotify track's album art, name and length, and moves a seek bar one second at a time
 * while the player reports playback. The host OutGoingCallActivity supplies both the listener and
 * the player. onCreateView reads the "TRACK" argument, fills the views, tells the listener which
 * track is shown, and registers for player notifications and bus events; onDestroyView removes
 * those registrations. A Handler runnable calls seekUpdation, which advances playerSeekbarPos and
 * reposts itself every second, and onPlaybackEvent starts and stops it. A user drag or a
 * SendNewTrackToPlayer event moves playerSeekbarPos, and an event carrying a track replaces the
 * one on screen.
 */
package com.talrinix.android.calling.spotify.spotifyplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.calling.OutGoingCallActivity;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.otto.SendNewTrackToPlayer;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerEvent;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import kaaes.spotify.webapi.android.models.Track;

public class SpotifyPlayerFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, Player.NotificationCallback {

    Track track;
    /**
     * Built without a Looper argument, the Handler posts to the looper of the thread that creates
     * the fragment; run keeps itself going through seekUpdation.
     */
    Handler seekHandler = new Handler();
    Runnable run = new Runnable() {

        public void run() {
            seekUpdation();
        }
    };
    @BindView(R.id.imageView_song_image) protected ImageView songImageView; @BindView(R.id.song_name_spotify_player) protected TextView songNameTextView; @BindView(R.id.song_duration_player) protected TextView songDurationTextView; @BindView(R.id.seekbar_song_duration) protected SeekBar spotifyPlayerSeekBar; @BindView(R.id.completed_song_duration_player) protected TextView completedSongDurationTextView; @BindView(R.id.song_duration_left_player) protected TextView songDurationLeftTextView;
    private SpotifyPlayerListener spotifyPlayerListener;
    private int maxValue;
    /**
     * Set on the first play notification and cleared when the track is delivered or paused, so a
     * repeated Play event does not restart the ticker.
     */
    private boolean isStarted;
    /**
     * Position in seconds that the next tick puts on the seek bar.
     */
    private int playerSeekbarPos = 0;
    OutGoingCallActivity outGoingCallActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an OutGoingCallActivity host sets these two fields. That activity must implement
        // SpotifyPlayerListener, or the cast throws ClassCastException.
        if(context instanceof OutGoingCallActivity){
            spotifyPlayerListener = (SpotifyPlayerListener) context;
            outGoingCallActivity = (OutGoingCallActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mRootView = inflater.inflate(R.layout.fragment_spotify_player, container, false);
        ButterKnife.bind(this, mRootView);
        Bundle bundle = getArguments();
        if(bundle != null){
            track = bundle.getParcelable("TRACK");
        }
        setDataToPlayer(track);
        spotifyPlayerSeekBar.setOnSeekBarChangeListener(this);
        spotifyPlayerListener.onSelectionOfSong(track);
        // From here on, player notifications arrive in onPlaybackEvent, which starts and stops the
        // ticker.
        outGoingCallActivity.mPlayer.addNotificationCallback(this);
        BaseActivity.bus.register(this);
        return mRootView;
    }

    @Subscribe
    public void onChangeOfTrack(SendNewTrackToPlayer object){
        if(object.track == null){
            // An event without a track carries a position in milliseconds, and integer division
            // drops the fraction: 65500 becomes 65, which the next tick shows.
            playerSeekbarPos = object.newSongDuration/ 1000;
        }else{
            track = object.track;
            setDataToPlayer(track);
        }
    }

    /**
     * Loads the first album image, or the placeholder when there is none, then sets the name, the
     * seek bar max and the total time label. The position goes back to 0 so the ticker counts the
     * new track from its start.
     */
    public void setDataToPlayer(Track track){
        if(track.album != null && track.album.images.size() > 0 && track.album.images.get(0) != null) {
            Picasso.with(getActivity()).load(track.album.images.get(0).url).into(songImageView);
        } else {
            Picasso.with(getActivity()).load(R.drawable.album_placeholder).into(songImageView);
        }
        songNameTextView.setText(track.name);
        // The long is cast to int before dividing, so 215400 ms gives a max of 215 and the last
        // partial second is dropped.
        maxValue = ((int) track.duration_ms) / 1000;
        playerSeekbarPos = 0;
        spotifyPlayerSeekBar.setMax(maxValue);
        songDurationTextView.setText(Toolbox.convertMilliSecondsTohhmmss(track.duration_ms));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in seconds: 42 becomes 42000 ms for the listener, and storing it in
        // playerSeekbarPos makes the next tick continue from 42.
        int currentLevel = spotifyPlayerSeekBar.getProgress();
        playerSeekbarPos = currentLevel;
        spotifyPlayerListener.onSongPositionChanged(currentLevel*1000, track);
    }


    /**
     * Puts playerSeekbarPos on the bar, then increments it and fills both time labels from the new
     * value, so the labels run one second ahead of the bar. For example, from 10 on a 215000 ms
     * track the bar shows 10, elapsed shows 11000 ms and remaining shows 204000 ms.
     */
    public void seekUpdation() {
        spotifyPlayerSeekBar.setProgress(playerSeekbarPos);
        playerSeekbarPos++;
        int tmpTrackTime = playerSeekbarPos *1000;
        completedSongDurationTextView.setText(Toolbox.convertMilliSecondsTohhmmss(tmpTrackTime));
        int leftSongTime = ((int) track.duration_ms) - tmpTrackTime;
        songDurationLeftTextView.setText("-"+Toolbox.convertMilliSecondsTohhmmss(leftSongTime));
        // Dropping any pending tick before posting keeps at most one in the queue, even when
        // onPlaybackEvent and the runnable both call this method.
        seekHandler.removeCallbacks(run);
        seekHandler.postDelayed(run, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations of onCreateView, which runs again for a new view.
        outGoingCallActivity.mPlayer.removeNotificationCallback(this);
        BaseActivity.bus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        seekHandler.removeCallbacks(run);

    }

    @Override
    public void onPlaybackEvent(PlayerEvent playerEvent) {
        // && binds tighter than ||, so BecameActive always starts the ticker, while Play starts it
        // only when isStarted is false.
        if (playerEvent.equals(PlayerEvent.kSpPlaybackNotifyBecameActive) || playerEvent.equals(PlayerEvent.kSpPlaybackNotifyPlay) && !isStarted) {
            isStarted=true;
            seekUpdation();
        } else if (playerEvent.equals(PlayerEvent.kSpPlaybackNotifyTrackDelivered)) {
            isStarted=false;
            playerSeekbarPos = 0;
            seekHandler.removeCallbacks(run);

        } else if (playerEvent.equals(PlayerEvent.kSpPlaybackEventAudioFlush)) {
            // Do nothing
        } else if (playerEvent.equals(PlayerEvent.kSpPlaybackNotifyPause)) {
            // The ticker stops and the next Play event starts it again.
            isStarted=false;
            seekHandler.removeCallbacks(run);
        }
    }

    @Override
    public void onPlaybackError(com.spotify.sdk.android.player.Error error) {

    }


}
