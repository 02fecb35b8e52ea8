/*
 * Looks up the six views of a SpotifyPlayerFragment layout by id, assigns them to the fragment's
 * bound fields, and clears those fields again on unbind.
 */
package com.talrinix.android.calling.spotify.spotifyplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class SpotifyPlayerFragment_ViewBinding<T extends SpotifyPlayerFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing from source or the view has another type; the quoted
   * text names the field in that message.
   */
  @UiThread public SpotifyPlayerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.songImageView = Utils.findRequiredViewAsType(source, R.id.imageView_song_image, "field 'songImageView'", ImageView.class);
    target.songNameTextView = Utils.findRequiredViewAsType(source, R.id.song_name_spotify_player, "field 'songNameTextView'", TextView.class);
    target.songDurationTextView = Utils.findRequiredViewAsType(source, R.id.song_duration_player, "field 'songDurationTextView'", TextView.class);
    target.spotifyPlayerSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_song_duration, "field 'spotifyPlayerSeekBar'", SeekBar.class);
    target.completedSongDurationTextView = Utils.findRequiredViewAsType(source, R.id.completed_song_duration_player, "field 'completedSongDurationTextView'", TextView.class);
    target.songDurationLeftTextView = Utils.findRequiredViewAsType(source, R.id.song_duration_left_player, "field 'songDurationLeftTextView'", TextView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, since the first unbind clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these fields are nulled, the fragment no longer holds the views of this layout.
    target.songImageView = null;
    target.songNameTextView = null;
    target.songDurationTextView = null;
    target.spotifyPlayerSeekBar = null;
    target.completedSongDurationTextView = null;
    target.songDurationLeftTextView = null;

    this.target = null;
  }
}
