/*
 * Connects the four views of one recent-call row to the fields of a
 * RecentsContactRecyclerAdapter.RecentsContactsHolder, and clears them on unbind.
 */
package com.talrinix.android.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecentsContactRecyclerAdapter$RecentsContactsHolder_ViewBinding<T extends RecentsContactRecyclerAdapter.RecentsContactsHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecentsContactRecyclerAdapter$RecentsContactsHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each field is filled from the row view by id with a type check. A missing or mistyped view
    // fails here and names the field.
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.imageview_recent_contacts_profile, "field 'profileImageView'", CircleImageView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.textView_recent_contacts_name, "field 'contactName'", TextView.class);
    target.callTiming = Utils.findRequiredViewAsType(source, R.id.recent_call_time, "field 'callTiming'", TextView.class);
    target.mCallIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.call_image, "field 'mCallIndicatorImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call throws, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profileImageView = null;
    target.contactName = null;
    target.callTiming = null;
    target.mCallIndicatorImageView = null;

    // Clearing target is what lets the check above detect a repeated unbind.
    this.target = null;
  }
}
