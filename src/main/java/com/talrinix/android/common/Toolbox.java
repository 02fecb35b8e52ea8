/*
 * Static helpers with no shared state: debug logging, a device id written once to shared
 * preferences, an output Uri and a pick intent for images, duration and date formatting, and a
 * call-log insert. Each method stands alone. The only call order that matters is inside
 * insertIncomingCallLogTODB, which opens the data source before writing and closes it after.
 */
package com.talrinix.android.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.talrinix.android.Constants;
import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.databse.DataSource;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Small static helpers shared by the screens.
 */
public class Toolbox {

    private static final String TAG = "Talrinix";

    public static void writeToDebugLog(String message) {
        // String.valueOf turns a null message into the text "null" instead of passing null to
        // Log.d.
        Log.d(TAG, String.valueOf(message));
    }

    /** Stores a new device id under Constants.DEVICE_ID_KEY unless one is stored already. */
    public static void generateDeviceId(Context context) {
        // The null default is what marks a missing id, so an id is generated once and kept by
        // every later call.
        if (SharedPreferencesManager.getString(context, Constants.DEVICE_ID_KEY, null) == null) {
            SharedPreferencesManager.writeString(context, Constants.DEVICE_ID_KEY, UUID.randomUUID().toString());
        }
    }

    /** A file Uri for a new jpeg image in the app's pictures folder. */
    public static Uri getOutputMediaFileUri(Context context) {
        File folder = context.getExternalFilesDir("Pictures");
        // getExternalFilesDir returns null when shared storage is not available; the app's
        // internal files folder is used then.
        if (folder == null) {
            folder = context.getFilesDir();
        }
        folder.mkdirs();
        // The file name comes from the current time in milliseconds; only the Uri is built, and no
        // file is created here.
        return Uri.fromFile(new File(folder, "IMG_" + System.currentTimeMillis() + ".jpeg"));
    }

    public static Intent getPickImageIntent(Context context) {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    /** 215000 gives "03:35"; an hour or more gives "1:02:05". */
    public static String convertMilliSecondsTohhmmss(long milliSeconds) {
        // Integer division drops the leftover milliseconds, so 999 gives 0 seconds and "00:00".
        long seconds = milliSeconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Hours are not padded while minutes and seconds are; Locale.US keeps ASCII digits
            // whatever the device language is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static void insertIncomingCallLogTODB(Context context, Contact contact) {
        DataSource dataSource = DataSource.getDataSourceInstance(context);
        dataSource.open();
        // The time is stored as the decimal text of epoch milliseconds, with the call type
        // incoming_call.
        dataSource.insertCallInfo(contact, "incoming_call", "" + System.currentTimeMillis());
        dataSource.close();
    }

    public static String getFormattedDate(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
