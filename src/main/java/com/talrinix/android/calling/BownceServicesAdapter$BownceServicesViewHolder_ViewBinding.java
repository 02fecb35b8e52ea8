/*
 * Binds the two views of one service row to its view holder and clears them again. The constructor
 * looks up each view by id in the row view and stores it in the holder's fields. unbind nulls
 * those fields and drops the holder, so a second unbind call finds no holder and throws.
 */
package com.talrinix.android.calling;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

public class BownceServicesAdapter$BownceServicesViewHolder_ViewBinding<T extends BownceServicesAdapter.BownceServicesViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BownceServicesAdapter$BownceServicesViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field name in its message if the id is absent or the
    // view has another type.
    target.mServiceImageView = Utils.findRequiredViewAsType(source, R.id.bownce_service_imageview, "field 'mServiceImageView'", ImageView.class);
    target.mBownceServiceProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_bownce_services_imageview, "field 'mBownceServiceProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mServiceImageView = null;
    target.mBownceServiceProgressBar = null;

    this.target = null;
  }
}
