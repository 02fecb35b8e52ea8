/*
 * Assigns the four views of a PlaylistsDetailsFragment layout to its fields by resource id, and
 * sets them back to null on unbind.
 */
package com.talrinix.android.calling.spotify.playlists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class PlaylistsDetailsFragment_ViewBinding<T extends PlaylistsDetailsFragment> implements Unbinder {
  /**
   * The fragment whose fields are set; it is null once unbind has run.
   */
  protected T target;

  @UiThread
  public PlaylistsDetailsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each view must be present in source with the given type; the quoted text names the field in
    // the error raised otherwise.
    target.mPlayListsRecyclerView = Utils.findRequiredViewAsType(source, R.id.playlist_songs_recyclerView, "field 'mPlayListsRecyclerView'", RecyclerView.class);
    target.mPlayListName = Utils.findRequiredViewAsType(source, R.id.textView_playlists_name, "field 'mPlayListName'", TextView.class);
    target.mNumberSongs = Utils.findRequiredViewAsType(source, R.id.textView_number_of_songs_playlists, "field 'mNumberSongs'", TextView.class);
    target.mPlaylistImageView = Utils.findRequiredViewAsType(source, R.id.playlist_main_imageview_placeholder, "field 'mPlaylistImageView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields means the fragment no longer holds references to these views.
    target.mPlayListsRecyclerView = null;
    target.mPlayListName = null;
    target.mNumberSongs = null;
    target.mPlaylistImageView = null;

    this.target = null;
  }
}
