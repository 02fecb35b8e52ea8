/*
 * Screen that collects a username, email, date of birth, favourite song and movie, and an optional
 * cropped photo, then sends them as a profile update. onCreate binds the views, pre-fills the form
 * from the stored user when started with the "from_settings" extra, and wires the click and focus
 * listeners. The date field cannot be typed into, so its text comes only from DatePickerFragment
 * through onDateSelected. The next button validates the form, builds a Profile from the trimmed
 * fields and fileUri, and calls updateProfile. Photo results pass through onActivityResult as a
 * pick or capture, then a crop, then display.
 */
package com.talrinix.android.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gauravnivsarkar.projectutils.Utils;
import com.talrinix.android.R;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.call.profile.UpdateProfileSyncManager;
import com.talrinix.android.api.model.MessageResponse;
import com.talrinix.android.api.model.profile.Profile;
import com.talrinix.android.api.model.user.User;
import com.talrinix.android.common.ActivityManager;
import com.talrinix.android.common.ImageChooserActivity;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.enums.Screens;
import com.talrinix.android.user.UserManager;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class AddProfileActivity extends ImageChooserActivity implements View.OnClickListener, View.OnFocusChangeListener, DatePickerFragment.DateChangeListener {


  @BindView(R.id.toolbar) protected Toolbar toolbar;

  @BindView(R.id.button_next)  protected Button mNextButton;
  @BindView(R.id.textView_add_photo) protected TextView mAddPhoto;
  @BindView(R.id.imageView_profile) protected CircleImageView mProfileImageView;
  @BindView(R.id.editText_userName) protected EditText mUserName;
  @BindView(R.id.editText_dob) public EditText mDateOfBirth;
  @BindView(R.id.editText_fav_movie) protected EditText mFavMovie;
  @BindView(R.id.editText_fav_song) protected EditText mFavSong;
  @BindView(R.id.editText_email) protected EditText mEmailId;


  /**
   * Set once in onCreate and false when there are no extras; it decides pre-fill, the button
   * label, where success leads and how back behaves.
   */
  private boolean isFromSettings; //If this screen is opened via settings
  /**
   * Passed to UpdateProfileSyncManager and handed back to each listener callback, including
   * handleError.
   */
  private final static int REQUEST_ID_UPDATE_PROFILE = 14;

  /**
   * Kept so onDestroy can detach this activity from the last picker shown; each showDatePicker
   * call replaces it.
   */
  private DatePickerFragment dFragment;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_profile);
    ButterKnife.bind(this);
    setUpToolBar(toolbar, getResources().getString(R.string.str_edit_profile_title));
    /**
     * @description extracting values from bundle
     */
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // getBoolean gives false when the key is absent, so a bundle without it behaves like a fresh
      // registration.
      isFromSettings = extras.getBoolean("from_settings");
    }
    if (isFromSettings) {
      autoFillProfile();
    }
    // With no key listener the field accepts no typing; both focus and click open the picker
    // instead.
    mDateOfBirth.setKeyListener(null);
    mDateOfBirth.setOnFocusChangeListener(this);
    mDateOfBirth.setOnClickListener(this);
    mAddPhoto.setOnClickListener(this);
    mNextButton.setOnClickListener(this);
  }

  /**
   * @description Method to fill the Screen Details with the previous data
   */
  private void autoFillProfile() {
    User mUser = UserManager.getUser();
    mUserName.setText(mUser.getUserName());
    mEmailId.setText(mUser.getEmail());
    mDateOfBirth.setText(mUser.getDob());
    mFavSong.setText(mUser.getFavouriteSong());
    mFavMovie.setText(mUser.getFavouriteMovie());
    // The button reads as update in place of next when editing an existing profile.
    mNextButton.setText(R.string.str_update);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onClick(View view) {

    switch (view.getId()) {
      case R.id.textView_add_photo:
        /**
         * @description to show the Choose image from Where dialog
         */
        showDialogForProfileImageChange();
        break;

      case R.id.editText_dob:
        /**
         * @description Show a Date picker dialog for dob
         */
        showDatePicker();
        break;

      case R.id.button_next:
        /**
         * @description Validate the form and update the profile
         */
        if (validateFormData()) {
          Profile mProfile = createProfileRequestObject();
          updateProfile(mProfile);
        }
        break;
    }
  }

  /**
   * @description validating user form data
   * @return true if entered data is valid else false
   */
  private boolean validateFormData() {
    // Checks run in order and stop at the first failure, so only one message shows; favourite song
    // and movie are never checked. The username is measured against the min_username_length
    // integer resource.
    boolean isValidData = false;
    if (!Utils.isValidPassword(mUserName.getText().toString(), getResources().getInteger(R.integer.min_username_length))) {
      showSnackBar(getString(R.string.msg_username_validation), false, 0);
    } else if (!Utils.isValidEmail(mEmailId.getText().toString().trim())) {
      showSnackBar(getString(R.string.msg_enter_valid_email_id), false, 0);
    } else if (Utils.isTextEmpty(mDateOfBirth.getText().toString().trim())) {
      showSnackBar(getString(R.string.str_dob_validation), false, 0);
    } else {
      isValidData = true;
    }
    return isValidData;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The previous bitmap held by the parent class is recycled before any new result is handled,
    // to release its memory.
    if (resultCode == RESULT_OK) {
      if (bitmap != null) {
        bitmap.recycle();
      }
      try {
        // Request codes chain: a gallery pick starts CROP_IMAGE_GALLERY and a camera shot starts
        // CROP_IMAGE_CAMERA. Both crops then store the cropped output in fileUri and show it.
        switch (requestCode) {
          // image picked from gallery
          case SELECT_PICTURE_GALLERY: {
            // When the picker returns no data URI, fileUri from the parent class is used as the
            // crop source.
            Uri inImage = data.getData();
            if (inImage == null)
              inImage = fileUri;

            beginCrop(CROP_IMAGE_GALLERY, inImage);
            break;
          }

          // image captured from camera
          case SELECT_PICTURE_CAMERA: {
            beginCrop(CROP_IMAGE_CAMERA, fileUri);
            break;
          }

          // cropped gallery image
          case CROP_IMAGE_GALLERY: {
            // The crop output replaces fileUri, so createProfileRequestObject later sends the
            // cropped file's URI.
            fileUri = Crop.getOutput(data);
            mProfileImageView.setImageBitmap(getDownSizedBitmap(SELECT_PICTURE_GALLERY, fileUri));
            Toolbox.writeToDebugLog("gallery Image URI " + fileUri);
            break;
          }

          // cropped camera image
          case CROP_IMAGE_CAMERA: {
            fileUri = Crop.getOutput(data);
            mProfileImageView.setImageBitmap(getDownSizedBitmap(SELECT_PICTURE_CAMERA, fileUri));
            Toolbox.writeToDebugLog("camera Image URI " + fileUri);
            break;
          }

          default:
            break;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        showToast(getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
      }

    } else {
      // Only crop requests report a crop error message; a cancelled pick or crop does nothing.
      if (resultCode == Crop.RESULT_ERROR) {
        if (requestCode == CROP_IMAGE_GALLERY || requestCode == CROP_IMAGE_CAMERA) {
          showToast(Crop.getError(data).getMessage(),Toast.LENGTH_SHORT);
        }
      }
    }
  }

  /**
   * @description method to change current activity to next activity
   */
  public void changeActivity() {
    ActivityManager.changeActivity(this, Screens.SERVICE_SELECTION);
    finish();
  }

  @Override
  protected void beginCrop(int requestCode, Uri source) {
    // Every crop writes to the same "cropped" file in the cache directory, overwriting the one
    // before.
    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
    // withAspect(200, 200) fixes a 1:1 aspect ratio, so the result is square for the circular
    // image view.
    Crop.of(source, destination).withAspect(200, 200).start(this, requestCode);
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Reacting only when focus is gained avoids opening a second picker when the field loses
    // focus.
    if (hasFocus) {
      showDatePicker();
    }
  }

  /**
   * @description method to show date picker for selecting date of birth for user
   */
  private void showDatePicker() {
    // A new fragment is made each time; setCancelable(false) means it can only be closed through
    // its own controls.
    dFragment = new DatePickerFragment();
    dFragment.setCancelable(false);
    dFragment.addDateListener(this);
    dFragment.show(getSupportFragmentManager(), "Date Picker");
  }

  /**
   * @return @Profile object for creating the request object
   */
  public Profile createProfileRequestObject() {
    Profile mProfile = new Profile();
    mProfile.setUserName(mUserName.getText().toString().trim());
    mProfile.setEmail(mEmailId.getText().toString().trim());
    mProfile.setDob(mDateOfBirth.getText().toString().trim());
    mProfile.setFavouriteSong(mFavSong.getText().toString().trim());
    mProfile.setFavouriteMovie(mFavMovie.getText().toString().trim());
    // The image URL is set only after a crop has stored a URI; otherwise the profile carries no
    // image.
    if (fileUri != null)
      mProfile.setImageUrl(fileUri.toString());
    return mProfile;
  }

  private void updateProfile(final Profile mProfile) {
    SyncListener<MessageResponse> syncListenerForUpdateProfile = new SyncListener<MessageResponse>() {
      @Override
      public void onStart(int requestId) {
        showProgressDialog(false, getString(R.string.msg_updating_profile));
      }

      @Override
      public void onError(Throwable exception, int requestId) {
        hideProgressDialog();
        handleError(exception, requestId, true);
      }

      @Override
      public void onSuccess(MessageResponse responseObj, int requestId) {
        // Mark login step 2 as completed
        UserManager.updateUserAfterLoginStep_2(AddProfileActivity.this, true);
        // Set profile data locally
        UserManager.updateUserProfile(AddProfileActivity.this, mProfile);
        hideProgressDialog();
        // Editing from settings just closes the screen; a first-time registration moves on to
        // service selection.
        if (isFromSettings) {
          showToast(getString(R.string.str_profile_updated), Toast.LENGTH_SHORT);
          finish();
        } else {
          showToast(getString(R.string.msg_registration_completed), Toast.LENGTH_SHORT);
          changeActivity();
        }
      }
    };
    // mHandler comes from the parent class and is passed through to the sync manager.
    UpdateProfileSyncManager.updateProfile(REQUEST_ID_UPDATE_PROFILE, this, mHandler, mProfile, syncListenerForUpdateProfile);
  }

  @Override
  public void onBackPressed() {
    // During first-time registration back goes through doubleBack; from settings it behaves
    // normally.
    if (!isFromSettings) {
      doubleBack();
    } else {
      super.onBackPressed();
    }

  }

  @Override
  public void onDateSelected(String dateOfBirth) {
    mDateOfBirth.setText(dateOfBirth);
  }

  @Override
  public void onInvalidDOB() {
    // Called by the picker when the chosen date fails its minimum-age rule; the field keeps its
    // old value.
    Toast.makeText(this, getString(R.string.err_minimum_age_limit), Toast.LENGTH_SHORT).show();
  }

  /**
   * detaching the date listener from the date picker
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing the listener keeps the fragment from calling back into a destroyed activity.
    if (dFragment != null) {
      dFragment.removeDateListener();
      dFragment = null;
    }
  }
}
