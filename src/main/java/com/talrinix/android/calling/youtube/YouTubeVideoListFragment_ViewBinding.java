/*
 * Assigns the YouTube list fragment's search view, results list and search close button from the
 * inflated layout; unbind clears them again.
 */
package com.talrinix.android.calling.youtube;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class YouTubeVideoListFragment_ViewBinding<T extends YouTubeVideoListFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws when its id is absent or the view has another type, naming the field given
   * in quotes.
   */
  @UiThread public YouTubeVideoListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mYoutubeVideoSearchView = Utils.findRequiredViewAsType(source, R.id.youtube_search_view, "field 'mYoutubeVideoSearchView'", SearchView.class);
    target.mYoutubeVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.youtube_video_recyclerView, "field 'mYoutubeVideoRecyclerView'", RecyclerView.class);
    target.mCloseButtonSearchView = Utils.findRequiredViewAsType(source, R.id.search_close_btn, "field 'mCloseButtonSearchView'", ImageView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once nulled, these fields no longer hold the fragment's old views.
    target.mYoutubeVideoSearchView = null;
    target.mYoutubeVideoRecyclerView = null;
    target.mCloseButtonSearchView = null;

    this.target = null;
  }
}
