/*
 * Connects WalkthroughFragment's six view fields to views in its inflated layout. The constructor
 * looks each one up by id and assigns it, and unbind sets them back to null along with the stored
 * target.
 */
package com.talrinix.android.walkthrough;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class WalkthroughFragment_ViewBinding<T extends WalkthroughFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WalkthroughFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the expected type; the
    // quoted text names the field in that error.
    target.skip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'skip'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'next'", TextView.class);
    target.dot0 = Utils.findRequiredViewAsType(source, R.id.iv_dot_0, "field 'dot0'", ImageView.class);
    target.dot1 = Utils.findRequiredViewAsType(source, R.id.iv_dot_1, "field 'dot1'", ImageView.class);
    target.dot2 = Utils.findRequiredViewAsType(source, R.id.iv_dot_2, "field 'dot2'", ImageView.class);
    target.pagerWalkThrough = Utils.findRequiredViewAsType(source, R.id.pager_walk_through, "field 'pagerWalkThrough'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks the binding as cleared, so a second call to unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.skip = null;
    target.next = null;
    target.dot0 = null;
    target.dot1 = null;
    target.dot2 = null;
    target.pagerWalkThrough = null;

    // Dropping the reference releases the fragment from this binding.
    this.target = null;
  }
}
