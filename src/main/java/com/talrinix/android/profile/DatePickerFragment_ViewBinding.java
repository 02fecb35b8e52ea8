/*
 * Binds DatePickerFragment's cancel and ok text views and its DatePicker from the inflated view by
 * id, throwing if one is missing or of another type. unbind nulls those fields and the target, and
 * a second unbind throws IllegalStateException.
 */
package com.talrinix.android.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class DatePickerFragment_ViewBinding<T extends DatePickerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DatePickerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancel'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'ok'", TextView.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", DatePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancel = null;
    target.ok = null;
    target.datePicker = null;

    this.target = null;
  }
}
