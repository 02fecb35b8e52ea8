/*
 * Butter Knife binding for CountryViewHolder. The constructor looks up three views in the row by
 * id and assigns them to the holder's protected fields. unbind nulls those fields and may run only
 * once for each binding.
 */
package com.talrinix.android.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class CountrySpinnerAdapter$CountryViewHolder_ViewBinding<T extends CountrySpinnerAdapter.CountryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CountrySpinnerAdapter$CountryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the row lacks the id
    // or the view has another type.
    target.countryImage = Utils.findRequiredViewAsType(source, R.id.imv_country, "field 'countryImage'", ImageView.class);
    target.countryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'countryName'", TextView.class);
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'countryCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding reaches this throw, since target was cleared the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countryImage = null;
    target.countryName = null;
    target.countryCode = null;

    this.target = null;
  }
}
