package com.talrinix.android.databse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class acts as a database for recent call logs.
 */
public class RecentCallLogsDatabaseHelper extends SQLiteOpenHelper {
    //Database name
    private static final String DATABASE_NAME = "recent_call_log_db";
    //Database Version
    private static final int DATABASE_VERSION = 5;
    //Table for all type of call logs
    public static final String TABLE_ALL_RECENTS = "all_recent_calls_log";
    //Columns for the TABLE_ALL_RECENTS
    public static final String COLUMN_SR_NUMBER = "serialNumber";
    /**
     * The order of these columns in DATABASE_CREATE sets the cursor indexes DataSource reads:
     * serialNumber 0, _id 1, through timeStamp 8.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_COUNTRY_CODE = "countryCode";
    public static final String COLUMN_PHONE_NUMBER = "phoneNumber";
    public static final String COLUMN_IMAGE_URL = "imageUrl";
    public static final String COLUMN_NAME_USERNAME = "userName";
    public static final String COLUMN_LOCAL_NAME = "localName";
    public static final String COLUMN_TIMESTAMP = "timeStamp";
    public static final String COLUMN_CALL_TYPE = "callType";

    // SQL statement for creating the TABLE_ALL_RECENTS
    private static final String DATABASE_CREATE = "create table "
            + TABLE_ALL_RECENTS + "( " + COLUMN_SR_NUMBER
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_ID + " text , "
            + COLUMN_COUNTRY_CODE + " text, "
            + COLUMN_PHONE_NUMBER + " text, "
            + COLUMN_IMAGE_URL + " text, "
            + COLUMN_NAME_USERNAME + " text, "
            + COLUMN_LOCAL_NAME + " text, "
            + COLUMN_CALL_TYPE + " text, "
            + COLUMN_TIMESTAMP + " text );";

    public RecentCallLogsDatabaseHelper(Context context) {
        // Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade, which discards every
        // stored call log.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This method is called when database is created for the first time.
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * This method is called when the database is upgraded; it deletes the old table and creates a new one
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped first because the create statement has no IF NOT EXISTS. History is
        // not migrated, so existing installs lose all recent calls.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALL_RECENTS);
        onCreate(db);
    }
}
