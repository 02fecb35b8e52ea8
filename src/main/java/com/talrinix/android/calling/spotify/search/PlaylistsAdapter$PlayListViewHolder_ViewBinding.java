/*
 * Binds a PlayListViewHolder's image and two text views to views in the album row layout, reusing
 * the album ids because PlaylistsAdapter inflates that same layout. ButterKnife.bind in the
 * holder's constructor finds this class by name and calls the constructor; unbind nulls the three
 * fields and the target, so calling it twice throws IllegalStateException.
 */
package com.talrinix.android.calling.spotify.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class PlaylistsAdapter$PlayListViewHolder_ViewBinding<T extends PlaylistsAdapter.PlayListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PlaylistsAdapter$PlayListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.playListImageView = Utils.findRequiredViewAsType(source, R.id.imageView_albums, "field 'playListImageView'", ImageView.class);
    target.playlistName = Utils.findRequiredViewAsType(source, R.id.textView_albums_name, "field 'playlistName'", TextView.class);
    // The album artist-name view shows the playlist's song count here, despite the field and id
    // names.
    target.ownerDisplayNameTextView = Utils.findRequiredViewAsType(source, R.id.textView_albums_artist_name, "field 'ownerDisplayNameTextView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playListImageView = null;
    target.playlistName = null;
    target.ownerDisplayNameTextView = null;

    this.target = null;
  }
}
