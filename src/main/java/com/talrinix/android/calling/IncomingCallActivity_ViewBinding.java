/*
 * Binds the five views of the incoming call screen to the activity's fields and clears them again.
 * The constructor looks up each view by id in the given source view. unbind sets every field back
 * to null and drops the activity, after which a further unbind call throws because no target is
 * left.
 */
package com.talrinix.android.calling;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class IncomingCallActivity_ViewBinding<T extends IncomingCallActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IncomingCallActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field name in its message if the layout lacks the id
    // or the view has a different type, so the activity layout must contain all five views.
    target.rejectCallButton = Utils.findRequiredViewAsType(source, R.id.button_call_reject, "field 'rejectCallButton'", ImageView.class);
    target.acceptCallButton = Utils.findRequiredViewAsType(source, R.id.button_call_accept, "field 'acceptCallButton'", ImageView.class);
    target.mIncomingCallerImageView = Utils.findRequiredViewAsType(source, R.id.incoming_call_profile_imageView, "field 'mIncomingCallerImageView'", CircleImageView.class);
    target.mIncomingCallerNameTextView = Utils.findRequiredViewAsType(source, R.id.incoming_call_caller_name, "field 'mIncomingCallerNameTextView'", TextView.class);
    target.mIncomingMobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.incoming_call_mobile_number, "field 'mIncomingMobileNumberTextView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rejectCallButton = null;
    target.acceptCallButton = null;
    target.mIncomingCallerImageView = null;
    target.mIncomingCallerNameTextView = null;
    target.mIncomingMobileNumberTextView = null;

    this.target = null;
  }
}
