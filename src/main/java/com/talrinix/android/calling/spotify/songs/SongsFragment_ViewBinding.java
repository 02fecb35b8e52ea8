/*
 * Connects the four view fields of a SongsFragment to the views of its inflated layout and clears
 * them again. The constructor does every lookup at once, so a layout without one of the ids fails
 * when the fragment binds rather than when a field is first used. unbind nulls the same four
 * fields so the fragment keeps no views after its layout is gone, and it can run only once per
 * binding.
 */
package com.talrinix.android.calling.spotify.songs;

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
 * Fills the annotated view fields of SongsFragment. findRequiredViewAsType throws if a view id
 * is missing or has another type.
 */
public class SongsFragment_ViewBinding<T extends SongsFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public SongsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.songsRecyclerView = Utils.findRequiredViewAsType(source, R.id.songs_recyclerView, "field 'songsRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.textView_empty_recyclerView, "field 'emptyTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.songsRecyclerView = null;
    target.emptyView = null;
    target.emptyTextView = null;
    target.progressBar = null;

    this.target = null;
  }
}
