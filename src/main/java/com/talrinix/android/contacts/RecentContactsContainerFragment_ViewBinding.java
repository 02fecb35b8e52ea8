/*
 * Connects the recents screen's tab layout and view pager to the fields of a
 * RecentContactsContainerFragment, and clears them on unbind.
 */
package com.talrinix.android.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class RecentContactsContainerFragment_ViewBinding<T extends RecentContactsContainerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecentContactsContainerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups fail straight away if the layout lacks the id or holds a view of another type.
    // The description string names the field in that failure.
    target.mRecentsTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_recents, "field 'mRecentsTabLayout'", TabLayout.class);
    target.mRecentsViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_recents, "field 'mRecentsViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecentsTabLayout = null;
    target.mRecentsViewPager = null;

    this.target = null;
  }
}
