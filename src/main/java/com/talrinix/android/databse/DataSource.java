/*
 * Wraps the recent-calls SQLite table behind one shared instance. getDataSourceInstance builds the
 * helper, and open() must run before any other method, since sqLiteDatabase stays null until then.
 * insertCallInfo keeps the table near 100 rows by deleting the row with the lowest serial number
 * before adding a new one. The two list methods read rows by column position into
 * RecentsContactModel objects.
 */
package com.talrinix.android.databse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.databse.model.RecentsContactModel;

import java.util.ArrayList;
import java.util.List;

import static com.talrinix.android.databse.RecentCallLogsDatabaseHelper.COLUMN_CALL_TYPE;
import static com.talrinix.android.databse.RecentCallLogsDatabaseHelper.COLUMN_COUNTRY_CODE;
import static com.talrinix.android.databse.RecentCallLogsDatabaseHelper.COLUMN_ID;
import static com.talrinix.android.databse.RecentCallLogsDatabaseHelper.COLUMN_IMAGE_URL;
import static com.talrinix.android.databse.RecentCallLogsDatabaseHelper.COLUMN_LOCAL_NAME;
import static com.talrinix.android.databse.RecentCallLogsDatabaseHelper.COLUMN_NAME_USERNAME;
import static com.talrinix.android.databse.RecentCallLogsDatabaseHelper.COLUMN_PHONE_NUMBER;
import static com.talrinix.android.databse.RecentCallLogsDatabaseHelper.COLUMN_SR_NUMBER;
import static com.talrinix.android.databse.RecentCallLogsDatabaseHelper.COLUMN_TIMESTAMP;
import static com.talrinix.android.databse.RecentCallLogsDatabaseHelper.TABLE_ALL_RECENTS;

/**
 * Contained the implementation for {@link RecentCallLogsDatabaseHelper}
 */
public class DataSource {
    /**
     * Set only by open(); every insert or query method dereferences it directly.
     */
    private SQLiteDatabase sqLiteDatabase;
    private RecentCallLogsDatabaseHelper dbHelper;

    /**
     * Created on the first call to getDataSourceInstance and reused by every later call.
     */
    private static DataSource dataSource;

    /**
     * Purpose of this method is to produce singleton instance of {@link DataSource}
     *
     * @param context
     * @return instance of DataSource
     */
    public static DataSource getDataSourceInstance(Context context) {
        // Only the first caller's context builds the helper; contexts passed on later calls are
        // ignored.
        if (dataSource == null) {
            dataSource = new DataSource(context);
        }
        return dataSource;
    }

    /**
     * This is a private constructor of {@link DataSource}
     *
     * @param context
     */
    private DataSource(Context context) {
        dbHelper = new RecentCallLogsDatabaseHelper(context);
    }

    /**
     * This method is used for open the {@link RecentCallLogsDatabaseHelper} for
     * further database actions
     *
     * @throws SQLException
     */
    public void open() throws SQLException {
        // On first use the helper runs onCreate to create the table; after a version change it
        // drops and recreates the table, so stored calls are lost.
        sqLiteDatabase = dbHelper.getWritableDatabase();

    }

    /**
     * This method is going to close the database
     */
    public void close() {
        // sqLiteDatabase still points at the closed database, so open() must be called again
        // before the next insert or query.
        dbHelper.close();
    }


    /**
     * Thie method is used to insert the records into the {@link RecentCallLogsDatabaseHelper#TABLE_ALL_RECENTS},
     * removing the oldest record once 100 records are stored
     *
     * @param contact
     * @param call_type
     * @param timeStamp
     */
    public void insertCallInfo(Contact contact, String call_type, String timeStamp) {
        int srNumber;
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM all_recent_calls_log", null);
        cursor.moveToFirst();
        // Removes exactly one row per insert. With 100 rows, the oldest is deleted and the new one
        // added, leaving 100. With 105 rows the count stays at 105.
        if (cursor.getInt(0) >= 100) {
            // serialNumber is AUTOINCREMENT, so the smallest value belongs to the earliest
            // surviving insert.
            Cursor cursor_min = sqLiteDatabase.rawQuery(" SELECT MIN(serialNumber) from all_recent_calls_log ", null);
            cursor_min.moveToFirst();
            srNumber = cursor_min.getInt(0);
            cursor_min.close();
            sqLiteDatabase.execSQL("DELETE FROM " + TABLE_ALL_RECENTS + " WHERE " + COLUMN_SR_NUMBER + "= '" + srNumber + "'");
        }
        cursor.close();

        // serialNumber is not put, so SQLite assigns the next value, which keeps the MIN lookup
        // above pointing at the oldest row.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, contact.getId());
        contentValues.put(COLUMN_COUNTRY_CODE, contact.getCountryCode());
        contentValues.put(COLUMN_PHONE_NUMBER, contact.getPhoneNumber());
        contentValues.put(COLUMN_IMAGE_URL, contact.getImageUrl());
        contentValues.put(COLUMN_NAME_USERNAME, contact.getUserName());
        contentValues.put(COLUMN_LOCAL_NAME, contact.getLocalName());
        contentValues.put(COLUMN_CALL_TYPE, call_type);
        contentValues.put(COLUMN_TIMESTAMP, timeStamp);
        sqLiteDatabase.insert(TABLE_ALL_RECENTS, null, contentValues);
    }

    /**
     * This method is used for fetching the all type of recent call logs from {@link RecentCallLogsDatabaseHelper#TABLE_ALL_RECENTS}
     *
     * @return
     */
    public List<RecentsContactModel> getListOfAllRecentContacts() {
        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_ALL_RECENTS, null);
        List<RecentsContactModel> recentsContactModelList = new ArrayList<RecentsContactModel>();
        // An empty table yields an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                RecentsContactModel recentsContactModel = new RecentsContactModel();
                // Index 0 is serialNumber and is skipped. Indexes 1 to 8 follow the column order
                // in DATABASE_CREATE, so reordering columns there shifts every read here.
                recentsContactModel.set_id(cursor.getString(1));
                recentsContactModel.setCountryCode(cursor.getString(2));
                recentsContactModel.setPhoneNumber(cursor.getString(3));
                recentsContactModel.setImageUrl(cursor.getString(4));
                recentsContactModel.setUserName(cursor.getString(5));
                recentsContactModel.setLocalName(cursor.getString(6));
                recentsContactModel.setCallType(cursor.getString(7));
                recentsContactModel.setTimeStamp(cursor.getString(8));

                recentsContactModelList.add(recentsContactModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return recentsContactModelList;
    }

    /**
     * This method is used for fetching the missed calls logs.
     *
     * @return List<RecentsContactModel>
     */
    public List<RecentsContactModel> getListOfMissedCalls() {
        // Matches only rows whose callType text is exactly missed_call, so the string passed to
        // insertCallInfo must use that spelling.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_ALL_RECENTS + " WHERE " + COLUMN_CALL_TYPE + " = \"missed_call\"", null);
        List<RecentsContactModel> missedCallsList = new ArrayList<RecentsContactModel>();
        if (cursor.moveToFirst()) {
            do {
                RecentsContactModel recentsContactModel = new RecentsContactModel();
                // Same positional mapping as getListOfAllRecentContacts; both must change together
                // if the table changes.
                recentsContactModel.set_id(cursor.getString(1));
                recentsContactModel.setCountryCode(cursor.getString(2));
                recentsContactModel.setPhoneNumber(cursor.getString(3));
                recentsContactModel.setImageUrl(cursor.getString(4));
                recentsContactModel.setUserName(cursor.getString(5));
                recentsContactModel.setLocalName(cursor.getString(6));
                recentsContactModel.setCallType(cursor.getString(7));
                recentsContactModel.setTimeStamp(cursor.getString(8));

                missedCallsList.add(recentsContactModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return missedCallsList;
    }


}
