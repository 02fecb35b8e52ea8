/*
 * Wires the view fields of an OutGoingCallActivity to views in a layout and later releases them.
 * The constructor looks up each view by its resource id inside the given source view and stores it
 * in the matching field of the target. unbind sets each of those same fields back to null and
 * drops its own reference to the target. Calls must go constructor first, then unbind once,
 * because a second unbind finds the target cleared and throws. Both methods cover the same set of
 * fields, so a field added to one list must also be added to the other.
 */
package com.talrinix.android.calling;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

/**
 * The type is generic over T so that a subclass of OutGoingCallActivity can be bound by the same
 * code. It implements Unbinder so callers can release the bindings without knowing this concrete
 * class.
 */
public class OutGoingCallActivity_ViewBinding<T extends OutGoingCallActivity> implements Unbinder {
  /**
   * Holds the activity from the constructor until unbind, and is null afterwards; unbind relies on
   * that null to detect a repeat call.
   */
  protected T target;

  /**
   * Runs on the UI thread because it reads the view hierarchy under source. Every lookup is
   * required, so Butter Knife throws an IllegalStateException that names the field if an id is
   * missing or the view is not of the requested class. Fields after the failing one stay
   * unassigned.
   */
  @UiThread
  public OutGoingCallActivity_ViewBinding(T target, View source) {
    // Stored before any lookup, so that unbind can later reach the same object whose fields were
    // filled here.
    this.target = target;

    // The lookups do not depend on each other. Their order only decides which missing view is
    // reported first when the layout lacks several.
    target.mBottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout_bottom_sheet, "field 'mBottomSheetLayout'", RelativeLayout.class);
    target.callHoldScreen = Utils.findRequiredViewAsType(source, R.id.rl_call_hold, "field 'callHoldScreen'", RelativeLayout.class);
    target.callDuration = Utils.findRequiredViewAsType(source, R.id.tv_call_duration, "field 'callDuration'", TextView.class);
    target.mButtonUpDown = Utils.findRequiredViewAsType(source, R.id.button_up_down_bottom_sheet, "field 'mButtonUpDown'", ImageView.class);
    target.callerNameTextView = Utils.findRequiredViewAsType(source, R.id.textView_caller_name, "field 'callerNameTextView'", TextView.class);
    target.endCallButton = Utils.findRequiredViewAsType(source, R.id.end_call_linear, "field 'endCallButton'", LinearLayout.class);
    target.llCallerInfo = Utils.findRequiredViewAsType(source, R.id.ll_caller_info, "field 'llCallerInfo'", LinearLayout.class);
    target.llProfile = Utils.findRequiredViewAsType(source, R.id.ll_profile, "field 'llProfile'", LinearLayout.class);
    target.callerLogo = Utils.findRequiredViewAsType(source, R.id.imageView_caller_logo, "field 'callerLogo'", ImageView.class);
    target.callerImage = Utils.findRequiredViewAsType(source, R.id.img_caller_image, "field 'callerImage'", ImageView.class);
    target.songImageView = Utils.findRequiredViewAsType(source, R.id.imageView_song_image, "field 'songImageView'", ImageView.class);
    target.songNameTextView = Utils.findRequiredViewAsType(source, R.id.song_name_spotify_player, "field 'songNameTextView'", TextView.class);
    target.songDurationTextView = Utils.findRequiredViewAsType(source, R.id.song_duration_player, "field 'songDurationTextView'", TextView.class);
    target.spotifyPlayerSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_song_duration, "field 'spotifyPlayerSeekBar'", SeekBar.class);
    target.youtubeVolumeControl = Utils.findRequiredViewAsType(source, R.id.seekbar_youtube_volume, "field 'youtubeVolumeControl'", SeekBar.class);
    target.completedSongDurationTextView = Utils.findRequiredViewAsType(source, R.id.completed_song_duration_player, "field 'completedSongDurationTextView'", TextView.class);
    target.songDurationLeftTextView = Utils.findRequiredViewAsType(source, R.id.song_duration_left_player, "field 'songDurationLeftTextView'", TextView.class);
    target.mSpotifyPlayerParent = Utils.findRequiredViewAsType(source, R.id.spotify_player_parent, "field 'mSpotifyPlayerParent'", RelativeLayout.class);
    // This is the only lookup without a class check. The view is kept as a plain View, so a view
    // of any class with this id is accepted.
    target.mYouTubePlayerParent = Utils.findRequiredView(source, R.id.youtube_player_parent, "field 'mYouTubePlayerParent'");
    target.serviceHome = Utils.findRequiredViewAsType(source, R.id.ll_service_selection_home, "field 'serviceHome'", LinearLayout.class);
    target.serviceSpotifyHome = Utils.findRequiredViewAsType(source, R.id.ll_Youtube_spotify_home, "field 'serviceSpotifyHome'", LinearLayout.class);
    target.serviceYoutubeHome = Utils.findRequiredViewAsType(source, R.id.ll_Youtube_youtube_home, "field 'serviceYoutubeHome'", LinearLayout.class);
    target.Youtube_youtube_service = Utils.findRequiredViewAsType(source, R.id.ll_Youtube_youtube, "field 'Youtube_youtube_service'", LinearLayout.class);
    target.Youtube_spotify_service = Utils.findRequiredViewAsType(source, R.id.ll_Youtube_spotify, "field 'Youtube_spotify_service'", LinearLayout.class);
    target.Spotify_spotify_service = Utils.findRequiredViewAsType(source, R.id.ll_Spotify_spotify, "field 'Spotify_spotify_service'", LinearLayout.class);
    target.Spotify_youtube_service = Utils.findRequiredViewAsType(source, R.id.ll_Spotify_youtube, "field 'Spotify_youtube_service'", LinearLayout.class);
    target.spotifyPlayPauseButton = Utils.findRequiredViewAsType(source, R.id.spotify_play_pause_imageview, "field 'spotifyPlayPauseButton'", ImageView.class);
    target.spotifyFastForwardButton = Utils.findRequiredViewAsType(source, R.id.spotify_fast_forward_imageview, "field 'spotifyFastForwardButton'", ImageView.class);
    target.spotifyRewindButton = Utils.findRequiredViewAsType(source, R.id.spotify_rewind_imageview, "field 'spotifyRewindButton'", ImageView.class);
    target.mCallConnectingScreenParent = Utils.findRequiredViewAsType(source, R.id.call_connecting_parent, "field 'mCallConnectingScreenParent'", RelativeLayout.class);
    target.mCallConnectingTextview = Utils.findRequiredViewAsType(source, R.id.textView_call_connecting, "field 'mCallConnectingTextview'", TextView.class);
    target.endCallConnectingScreenButton = Utils.findRequiredViewAsType(source, R.id.end_button_call_connecting, "field 'endCallConnectingScreenButton'", ImageView.class);
    target.mYoutubeVolumeControlPanel = Utils.findRequiredViewAsType(source, R.id.linear_youtube_volume_control_panel, "field 'mYoutubeVolumeControlPanel'", LinearLayout.class);
    target.mSpotifyVolumeControlPanel = Utils.findRequiredViewAsType(source, R.id.linear_spotify_volume_control_panel, "field 'mSpotifyVolumeControlPanel'", LinearLayout.class);
    target.outgoingCallProfileImageView = Utils.findRequiredViewAsType(source, R.id.outgoing_call_profile_imageView, "field 'outgoingCallProfileImageView'", ImageView.class);
    target.outgoingCallContactName = Utils.findRequiredViewAsType(source, R.id.outgoing_call_caller_name, "field 'outgoingCallContactName'", TextView.class);
    target.outgoingCallContactNumber = Utils.findRequiredViewAsType(source, R.id.outgoing_call_mobile_number, "field 'outgoingCallContactNumber'", TextView.class);
    target.speakerLinearView = Utils.findRequiredViewAsType(source, R.id.speaker_call_linear, "field 'speakerLinearView'", LinearLayout.class);
    target.speakerImageView = Utils.findRequiredViewAsType(source, R.id.imageView_speaker, "field 'speakerImageView'", ImageView.class);
    target.muteAudioLinear = Utils.findRequiredViewAsType(source, R.id.mute_call_linear, "field 'muteAudioLinear'", LinearLayout.class);
    target.muteImageView = Utils.findRequiredViewAsType(source, R.id.imageview_mute, "field 'muteImageView'", ImageView.class);
    // The constructor only gets past this last lookup if every required view was found. So after
    // it returns, every field set above is non-null until unbind runs.
    target.mCallTimerTextView = Utils.findRequiredViewAsType(source, R.id.textView_call_timing, "field 'mCallTimerTextView'", TextView.class);
  }

  /**
   * The CallSuper annotation means a subclass that overrides unbind must call this version.
   * Otherwise the fields below stay set and keep the old views reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so the null check and all the clearing below act on one
    // captured reference, even though this.target is reset at the end.
    T target = this.target;
    // Fails fast on a second unbind instead of quietly doing nothing. After the first call
    // this.target is null, so calling unbind twice is treated as an error by the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each view field lets the views, and the layout they belong to, be garbage collected
    // even while the activity object itself is still referenced. Any code that reads these fields
    // after unbind gets null.
    target.mBottomSheetLayout = null;
    target.callHoldScreen = null;
    target.callDuration = null;
    target.mButtonUpDown = null;
    target.callerNameTextView = null;
    target.endCallButton = null;
    target.llCallerInfo = null;
    target.llProfile = null;
    target.callerLogo = null;
    target.callerImage = null;
    target.songImageView = null;
    target.songNameTextView = null;
    target.songDurationTextView = null;
    target.spotifyPlayerSeekBar = null;
    target.youtubeVolumeControl = null;
    target.completedSongDurationTextView = null;
    target.songDurationLeftTextView = null;
    target.mSpotifyPlayerParent = null;
    target.mYouTubePlayerParent = null;
    target.serviceHome = null;
    target.serviceSpotifyHome = null;
    target.serviceYoutubeHome = null;
    target.Youtube_youtube_service = null;
    target.Youtube_spotify_service = null;
    target.Spotify_spotify_service = null;
    target.Spotify_youtube_service = null;
    target.spotifyPlayPauseButton = null;
    target.spotifyFastForwardButton = null;
    target.spotifyRewindButton = null;
    target.mCallConnectingScreenParent = null;
    target.mCallConnectingTextview = null;
    target.endCallConnectingScreenButton = null;
    target.mYoutubeVolumeControlPanel = null;
    target.mSpotifyVolumeControlPanel = null;
    target.outgoingCallProfileImageView = null;
    target.outgoingCallContactName = null;
    target.outgoingCallContactNumber = null;
    target.speakerLinearView = null;
    target.speakerImageView = null;
    target.muteAudioLinear = null;
    target.muteImageView = null;
    target.mCallTimerTextView = null;

    // Cleared last, after the fields, so this object keeps no link to the activity and any later
    // unbind call hits the guard above.
    this.target = null;
  }
}
