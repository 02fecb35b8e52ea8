/*
 * Tests AddProfileActivity for a registered user. open builds it with a from_settings flag that
 * chooses between first registration and editing, type fills text fields, and pickDate drives the
 * date-of-birth dialog. Validation is checked one field at a time, with each failure shown in a
 * snackbar. Dates under the minimum age are refused with a toast. Saving either starts
 * ServiceSelectionActivity or, when opened from settings, finishes the screen. The photo case
 * follows the chooser dialog through the gallery pick to the crop screen.
 */
package com.talrinix.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;
import com.talrinix.android.profile.AddProfileActivity;
import com.talrinix.android.profile.DatePickerFragment;
import com.talrinix.android.services.ServiceSelectionActivity;
import com.talrinix.android.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile form, the date of birth picker, saving, and choosing a photo. */
public class ProfileTest extends AppTestCase {

    private AddProfileActivity open(boolean fromSettings) throws Exception {
        // Registers a user named mel before building the form, so settings mode has a stored
        // profile to fill in.
        register("+1", "2015550123", "mel");
        Intent intent = new Intent(app, AddProfileActivity.class).putExtra("from_settings", fromSettings);
        return Robolectric.buildActivity(AddProfileActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens the picker by tapping the date field and finds it by its "Date Picker" tag once the
     * looper is idle. It sets the fifth of March, yearsAgo years before the current year, and
     * confirms with OK. The picker is returned so callers can inspect it.
     */
    private DatePickerFragment pickDate(AddProfileActivity profile, int yearsAgo) {
        profile.findViewById(R.id.editText_dob).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerFragment picker = (DatePickerFragment) profile.getSupportFragmentManager().findFragmentByTag("Date Picker");
        Calendar date = Calendar.getInstance();
        ((DatePicker) picker.getView().findViewById(R.id.datePicker))
                .updateDate(date.get(Calendar.YEAR) - yearsAgo, Calendar.MARCH, 5);
        picker.getView().findViewById(R.id.tv_ok).performClick();
        return picker;
    }

    @Test
    public void formIsValidatedFieldByField() throws Exception {
        AddProfileActivity profile = open(false);
        type(profile, R.id.editText_userName, "me");
        // Each click fixes the previous error and exposes the next one: first a two-letter name,
        // then an email with no domain, then the missing date of birth.
        profile.findViewById(R.id.button_next).performClick();
        assertEquals(profile.getString(R.string.msg_username_validation), snackbarText(profile));
        type(profile, R.id.editText_userName, "Corvin Hale");
        type(profile, R.id.editText_email, "melody@");
        profile.findViewById(R.id.button_next).performClick();
        assertEquals(profile.getString(R.string.msg_enter_valid_email_id), snackbarText(profile));
        type(profile, R.id.editText_email, "melody@example.com");
        profile.findViewById(R.id.button_next).performClick();
        assertEquals(profile.getString(R.string.str_dob_validation), snackbarText(profile));
    }

    @Test
    public void dateOfBirthUnderTheMinimumAgeIsRefused() throws Exception {
        AddProfileActivity profile = open(false);
        pickDate(profile, 12);
        assertEquals(profile.getString(R.string.err_minimum_age_limit), ShadowToast.getTextOfLatestToast());
        // A date twelve years back is refused and leaves the field empty, while thirteen years
        // back is accepted. The field shows day/month/year, so the fifth of March appears as 05/03
        // followed by the year.
        assertEquals("", ((TextView) profile.findViewById(R.id.editText_dob)).getText().toString());
        pickDate(profile, 13);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 13);
        assertEquals("05/03/" + year, ((TextView) profile.findViewById(R.id.editText_dob)).getText().toString());
    }

    @Test
    public void registrationSavesTheProfileThenOpensServiceSelection() throws Exception {
        AddProfileActivity profile = open(false);
        type(profile, R.id.editText_userName, "melody");
        type(profile, R.id.editText_email, "melody@example.com");
        pickDate(profile, 30);
        type(profile, R.id.editText_fav_song, "Late Train");
        profile.findViewById(R.id.button_next).performClick();
        // A fully valid form saves the user and starts ServiceSelectionActivity. The start is
        // waited for instead of read at once, and only then are the toast, the stored name and
        // song, and the completed login checked.
        waitForStart(profile, ServiceSelectionActivity.class);
        assertEquals(profile.getString(R.string.msg_registration_completed), ShadowToast.getTextOfLatestToast());
        assertEquals("melody", UserManager.getUser().getUserName());
        assertEquals("Late Train", UserManager.getUser().getFavouriteSong());
        assertTrue(UserManager.isLoginCompleted());
    }

    @Test
    public void editingFromSettingsStartsFilledAndClosesWithAToast() throws Exception {
        AddProfileActivity profile = open(true);
        // From settings, the form starts with the stored name and the button reads Update. Saving
        // must finish the activity and show the profile-updated toast.
        assertEquals("mel", ((EditText) profile.findViewById(R.id.editText_userName)).getText().toString());
        assertEquals(profile.getString(R.string.str_update), ((TextView) profile.findViewById(R.id.button_next)).getText().toString());
        type(profile, R.id.editText_email, "me@example.com");
        pickDate(profile, 20);
        profile.findViewById(R.id.button_next).performClick();
        waitFor(profile::isFinishing);
        assertEquals(profile.getString(R.string.str_profile_updated), ShadowToast.getTextOfLatestToast());
        assertEquals("me@example.com", UserManager.getUser().getEmail());
    }

    @Test
    public void photoFromTheGalleryIsCropped() throws Exception {
        AddProfileActivity profile = open(false);
        // Storage permission is granted first, so the Gallery choice, at position 1 of the
        // chooser, goes straight to an ACTION_PICK request.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.findViewById(R.id.textView_add_photo).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Gallery", chooser.getListView().getAdapter().getItem(1));
        chooser.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Handing back a picked image's URI as the pick result must start the crop screen for a
        // result.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
    }
}
