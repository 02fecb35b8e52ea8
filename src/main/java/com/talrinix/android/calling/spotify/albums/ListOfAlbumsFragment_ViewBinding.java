/*
 * Attaches the empty state views, progress bar and album list of ListOfAlbumsFragment to views
 * found in the layout, and releases them on unbind. Each binding is good for one bind and one
 * unbind.
 */
package com.talrinix.android.calling.spotify.albums;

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
 * Fills the annotated view fields of ListOfAlbumsFragment. findRequiredViewAsType throws if a view id
 * is missing or has another type.
 */
public class ListOfAlbumsFragment_ViewBinding<T extends ListOfAlbumsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ListOfAlbumsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // All four lookups run in the constructor, so the first missing id stops the binding and
    // leaves the later fields unset.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.textView_empty_recyclerView, "field 'emptyTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.albums_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.albumsRecyclerView = Utils.findRequiredViewAsType(source, R.id.albums_list_recyclerView, "field 'albumsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;
    target.emptyTextView = null;
    target.progressBar = null;
    target.albumsRecyclerView = null;

    // Clearing target releases the fragment and marks the binding as used.
    this.target = null;
  }
}
