/*
 * Binds an AlbumsViewHolder's cover ImageView and its two TextViews to views in the album row by
 * id, and clears them in unbind. ButterKnife.bind in the holder's constructor locates this class
 * by name and calls the constructor; unbind nulls each field and the stored target, so calling it
 * twice throws IllegalStateException.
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

public class AlbumsAdapter$AlbumsViewHolder_ViewBinding<T extends AlbumsAdapter.AlbumsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumsAdapter$AlbumsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or the view has another type;
    // the quoted text names the field in that message.
    target.albumImageView = Utils.findRequiredViewAsType(source, R.id.imageView_albums, "field 'albumImageView'", ImageView.class);
    target.albumNameTextView = Utils.findRequiredViewAsType(source, R.id.textView_albums_name, "field 'albumNameTextView'", TextView.class);
    target.artistName = Utils.findRequiredViewAsType(source, R.id.textView_albums_artist_name, "field 'artistName'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.albumImageView = null;
    target.albumNameTextView = null;
    target.artistName = null;

    this.target = null;
  }
}
