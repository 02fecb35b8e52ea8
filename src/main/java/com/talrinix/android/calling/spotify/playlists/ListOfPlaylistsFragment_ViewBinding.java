/*
 * Assigns the progress bar, playlist list and empty state views of ListOfPlaylistsFragment from
 * the layout when created, and sets them back to null on unbind. Each instance binds once and
 * unbinds once.
 */
package com.talrinix.android.calling.spotify.playlists;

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
 * Fills the annotated view fields of ListOfPlaylistsFragment. findRequiredViewAsType throws if a view id
 * is missing or has another type.
 */
public class ListOfPlaylistsFragment_ViewBinding<T extends ListOfPlaylistsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ListOfPlaylistsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The four lookups throw on the first absent or wrongly typed id, leaving the fields after it
    // unassigned.
    target.playlistsProgressBar = Utils.findRequiredViewAsType(source, R.id.playlists_progress_bar, "field 'playlistsProgressBar'", ProgressBar.class);
    target.playListsRecyclerView = Utils.findRequiredViewAsType(source, R.id.playlists_list_recyclerView, "field 'playListsRecyclerView'", RecyclerView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.textView_empty_recyclerView, "field 'emptyTextView'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playlistsProgressBar = null;
    target.playListsRecyclerView = null;
    target.emptyTextView = null;
    target.emptyView = null;

    // Releases the fragment reference after its view fields are cleared.
    this.target = null;
  }
}
