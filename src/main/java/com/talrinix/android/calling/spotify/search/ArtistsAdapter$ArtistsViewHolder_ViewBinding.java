/*
 * Binds an ArtistsViewHolder's round image view and its name and follower TextViews to views in
 * the artist row by id, then releases them in unbind. ButterKnife.bind in the holder's constructor
 * finds this class by name and runs the constructor; unbind nulls the three fields and the target,
 * so a second call throws IllegalStateException.
 */
package com.talrinix.android.calling.spotify.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ArtistsAdapter$ArtistsViewHolder_ViewBinding<T extends ArtistsAdapter.ArtistsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ArtistsAdapter$ArtistsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup checks the type, so imageView_artists must be a CircleImageView in the layout or
    // binding throws.
    target.artistImageView = Utils.findRequiredViewAsType(source, R.id.imageView_artists, "field 'artistImageView'", CircleImageView.class);
    target.artistsName = Utils.findRequiredViewAsType(source, R.id.textView_artist_name, "field 'artistsName'", TextView.class);
    target.followersTextView = Utils.findRequiredViewAsType(source, R.id.textView_following_artists, "field 'followersTextView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.artistImageView = null;
    target.artistsName = null;
    target.followersTextView = null;

    this.target = null;
  }
}
