/*
 * Binds AddProfileActivity's view fields to the views of an inflated layout and clears them again.
 * The constructor looks up each field's view by id in source and assigns it; Butter Knife's
 * findRequiredViewAsType throws if the view is missing or of another type. unbind sets the same
 * fields to null and drops the target, so a second unbind throws IllegalStateException. The set of
 * ids must match the @BindView annotations in AddProfileActivity, or a field stays null or a
 * lookup fails.
 */
package com.talrinix.android.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The target is held until unbind, which is the only place it is cleared.
 */
public class AddProfileActivity_ViewBinding<T extends AddProfileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field names appear only in the exception message when a lookup fails.
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'mNextButton'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mAddPhoto = Utils.findRequiredViewAsType(source, R.id.textView_add_photo, "field 'mAddPhoto'", TextView.class);
    target.mProfileImageView = Utils.findRequiredViewAsType(source, R.id.imageView_profile, "field 'mProfileImageView'", CircleImageView.class);
    target.mDateOfBirth = Utils.findRequiredViewAsType(source, R.id.editText_dob, "field 'mDateOfBirth'", EditText.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.editText_userName, "field 'mUserName'", EditText.class);
    target.mEmailId = Utils.findRequiredViewAsType(source, R.id.editText_email, "field 'mEmailId'", EditText.class);
    target.mFavSong = Utils.findRequiredViewAsType(source, R.id.editText_fav_song, "field 'mFavSong'", EditText.class);
    target.mFavMovie = Utils.findRequiredViewAsType(source, R.id.editText_fav_movie, "field 'mFavMovie'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeating it is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mNextButton = null;
    target.toolbar = null;
    target.mAddPhoto = null;
    target.mProfileImageView = null;
    target.mDateOfBirth = null;
    target.mUserName = null;
    target.mEmailId = null;
    target.mFavSong = null;
    target.mFavMovie = null;

    // Dropping the target releases the activity and marks these bindings as cleared.
    this.target = null;
  }
}
