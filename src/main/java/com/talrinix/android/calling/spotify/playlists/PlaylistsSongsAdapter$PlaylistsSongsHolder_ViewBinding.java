/*
 * Connects a PlaylistsSongsHolder's two TextView fields to the song-name and artist/album views in
 * its row, and releases them again. ButterKnife.bind in the holder's constructor finds this class
 * by name and calls the constructor, which looks each view up in the source view. unbind nulls the
 * fields and the stored target, so a second unbind throws.
 */
package com.talrinix.android.calling.spotify.playlists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class PlaylistsSongsAdapter$PlaylistsSongsHolder_ViewBinding<T extends PlaylistsSongsAdapter.PlaylistsSongsHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PlaylistsSongsAdapter$PlaylistsSongsHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if the id is missing from the row or the view is not a TextView; the
    // quoted text names the field in that error.
    target.songName = Utils.findRequiredViewAsType(source, R.id.textView_song_name, "field 'songName'", TextView.class);
    target.artistAndAlbumName = Utils.findRequiredViewAsType(source, R.id.textView_artist_album_name, "field 'artistAndAlbumName'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.songName = null;
    target.artistAndAlbumName = null;

    this.target = null;
  }
}
