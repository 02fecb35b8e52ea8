/*
 * Binds the two text views of a song row holder. The constructor looks each one up by ID in the
 * row view and assigns it to the holder's fields, and unbind clears them again.
 */
package com.talrinix.android.calling.spotify.songs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class SavedSongsAdapter$SongsHolder_ViewBinding<T extends SavedSongsAdapter.SongsHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SavedSongsAdapter$SongsHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.songName = Utils.findRequiredViewAsType(source, R.id.textView_song_name, "field 'songName'", TextView.class);
    target.artistAndAlbumName = Utils.findRequiredViewAsType(source, R.id.textView_artist_album_name, "field 'artistAndAlbumName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes unbind a one-shot call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.songName = null;
    target.artistAndAlbumName = null;

    this.target = null;
  }
}
