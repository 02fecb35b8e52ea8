/*
 * Connects the list, the empty-state text and the empty-state container of a
 * MissedRecentContactsFragment to its inflated layout. It uses the same ids and field names as the
 * binding for the all-calls page. unbind clears them once; a second call throws.
 */
package com.talrinix.android.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

/**
 * Fills the annotated view fields of MissedRecentContactsFragment. findRequiredViewAsType throws if a view id
 * is missing or has another type.
 */
public class MissedRecentContactsFragment_ViewBinding<T extends MissedRecentContactsFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on this.
   */
  protected T target;

  @UiThread
  public MissedRecentContactsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mAllRecentContactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.all_recent_contacts_recyclerView, "field 'mAllRecentContactsRecyclerView'", RecyclerView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.textView_empty_recyclerView, "field 'mEmptyTextView'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAllRecentContactsRecyclerView = null;
    target.mEmptyTextView = null;
    target.emptyView = null;

    this.target = null;
  }
}
