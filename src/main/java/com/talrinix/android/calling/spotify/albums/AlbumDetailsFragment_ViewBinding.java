/*
 * Connects AlbumDetailsFragment's four header and list views by id, with Butter Knife throwing if
 * any view is missing or has the wrong type, and later nulls them. The constructor must come
 * first, and unbind can succeed only once.
 */
package com.talrinix.android.calling.spotify.albums;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class AlbumDetailsFragment_ViewBinding<T extends AlbumDetailsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumDetailsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mAlbumImageView = Utils.findRequiredViewAsType(source, R.id.album_main_imageview_placeholder, "field 'mAlbumImageView'", ImageView.class);
    target.mAlbumSongsRecyclerView = Utils.findRequiredViewAsType(source, R.id.album_songs_recyclerView, "field 'mAlbumSongsRecyclerView'", RecyclerView.class);
    target.mAlbumNameTextView = Utils.findRequiredViewAsType(source, R.id.textView_albums_name, "field 'mAlbumNameTextView'", TextView.class);
    target.mNumberOfSongsTextView = Utils.findRequiredViewAsType(source, R.id.textView_number_of_songs_album, "field 'mNumberOfSongsTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAlbumImageView = null;
    target.mAlbumSongsRecyclerView = null;
    target.mAlbumNameTextView = null;
    target.mNumberOfSongsTextView = null;

    // Dropping the target releases the fragment and arms the guard above.
    this.target = null;
  }
}
