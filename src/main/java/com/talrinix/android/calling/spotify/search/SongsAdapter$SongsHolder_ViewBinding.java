/*
 * Connects a SongsHolder's song-name and artist/album TextViews to views in the song row by id,
 * and releases them again. ButterKnife.bind in the holder's constructor finds this class by name
 * and calls the constructor; unbind nulls both fields and the target, so a second unbind throws.
 */
package com.talrinix.android.calling.spotify.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class SongsAdapter$SongsHolder_ViewBinding<T extends SongsAdapter.SongsHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SongsAdapter$SongsHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from the source view or the view is not a TextView.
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
