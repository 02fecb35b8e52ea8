/*
 * Links the list, progress bar and empty state views of ListOfArtistsFragment to their layout
 * views when created, and sets those fields to null on unbind. One binding serves one bind and one
 * unbind.
 */
package com.talrinix.android.calling.spotify.artists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

/**
 * Fills the annotated view fields of ListOfArtistsFragment. findRequiredViewAsType throws if a view id
 * is missing or has another type.
 */
public class ListOfArtistsFragment_ViewBinding<T extends ListOfArtistsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ListOfArtistsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in order; a missing or mistyped id throws at that line, so the fields after it
    // stay unset.
    target.artistsRecyclerView = Utils.findRequiredViewAsType(source, R.id.artists_list_recyclerView, "field 'artistsRecyclerView'", RecyclerView.class);
    target.artistsProgressBar = Utils.findRequiredViewAsType(source, R.id.artists_progress_bar, "field 'artistsProgressBar'", ProgressBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.textView_empty_recyclerView, "field 'emptyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.artistsRecyclerView = null;
    target.artistsProgressBar = null;
    target.emptyView = null;
    target.emptyTextView = null;

    // With target cleared, this binding holds no reference to the fragment.
    this.target = null;
  }
}
