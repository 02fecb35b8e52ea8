/*
 * Connects SavedAlbumsViewHolder to its row layout: the constructor looks up the image and two
 * text views by id and stores them in the holder's fields, and unbind sets those fields back to
 * null. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.talrinix.android.calling.spotify.albums;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class SavedAlbumsAdapter$SavedAlbumsViewHolder_ViewBinding<T extends SavedAlbumsAdapter.SavedAlbumsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SavedAlbumsAdapter$SavedAlbumsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.albumImageView = Utils.findRequiredViewAsType(source, R.id.imageView_albums, "field 'albumImageView'", ImageView.class);
    target.albumNameTextView = Utils.findRequiredViewAsType(source, R.id.textView_albums_name, "field 'albumNameTextView'", TextView.class);
    target.artistName = Utils.findRequiredViewAsType(source, R.id.textView_albums_artist_name, "field 'artistName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared binding has a null target, so a second call to unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.albumImageView = null;
    target.albumNameTextView = null;
    target.artistName = null;

    this.target = null;
  }
}
