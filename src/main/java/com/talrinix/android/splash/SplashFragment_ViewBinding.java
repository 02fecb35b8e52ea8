/*
 * Fills SplashFragment's three view fields from the inflated layout when constructed and clears
 * them in unbind. Utils.findRequiredViewAsType fails if a view id is absent or of the wrong type,
 * and the quoted field names are used only in those error messages. A second unbind throws because
 * target is set to null after the first.
 */
package com.talrinix.android.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class SplashFragment_ViewBinding<T extends SplashFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SplashFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.agreeAndContinue = Utils.findRequiredViewAsType(source, R.id.button_agree, "field 'agreeAndContinue'", Button.class);
    target.termsTextView = Utils.findRequiredViewAsType(source, R.id.textView_terms, "field 'termsTextView'", TextView.class);
    target.policyTextView = Utils.findRequiredViewAsType(source, R.id.textView_policy, "field 'policyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.agreeAndContinue = null;
    target.termsTextView = null;
    target.policyTextView = null;

    this.target = null;
  }
}
