/*
 * Connects ArtistsDetailsFragment to its layout: the constructor looks up four views by id in the
 * inflated root and stores them in the fragment's annotated fields, and unbind clears those fields
 * again.
 */
package com.talrinix.android.calling.spotify.artists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ArtistsDetailsFragment_ViewBinding<T extends ArtistsDetailsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ArtistsDetailsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name labels the
    // error when it does not.
    target.mArtistsRecyclerView = Utils.findRequiredViewAsType(source, R.id.artist_songs_recyclerView, "field 'mArtistsRecyclerView'", RecyclerView.class);
    target.mArtistsName = Utils.findRequiredViewAsType(source, R.id.textView_artists_name, "field 'mArtistsName'", TextView.class);
    target.mNumberOfFollowers = Utils.findRequiredViewAsType(source, R.id.textView_number_of_followers_artist, "field 'mNumberOfFollowers'", TextView.class);
    target.mArtistsImageView = Utils.findRequiredViewAsType(source, R.id.artists_main_imageview_placeholder, "field 'mArtistsImageView'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mArtistsRecyclerView = null;
    target.mArtistsName = null;
    target.mNumberOfFollowers = null;
    target.mArtistsImageView = null;

    this.target = null;
  }
}
