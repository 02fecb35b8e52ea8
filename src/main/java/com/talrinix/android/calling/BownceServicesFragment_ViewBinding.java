/*
 * Connects the recycler view field of the fragment to its layout view on creation and clears it on
 * unbind; each binding can be unbound only once.
 */
package com.talrinix.android.calling;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

/**
 * Fills the annotated view fields of BownceServicesFragment. findRequiredViewAsType throws if a view id
 * is missing or has another type.
 */
public class BownceServicesFragment_ViewBinding<T extends BownceServicesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BownceServicesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mBownceServicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.bownce_services_recyclerView, "field 'mBownceServicesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the owner must call it exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBownceServicesRecyclerView = null;

    // Dropping the reference lets the fragment be collected and marks this binding as spent.
    this.target = null;
  }
}
