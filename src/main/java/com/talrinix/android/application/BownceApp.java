/*
 * Sets up process-wide state when the app starts. It reads account settings from string resources,
 * starts Crashlytics and Stetho, clears stored user and contact data once after an upgrade, loads
 * the user and contacts managers, and registers a sync account with a daily periodic sync.
 * onCreate fills the static ACCOUNT, AUTHORITY and ACCOUNT_TYPE fields and createSyncAccount reads
 * them, so that method needs onCreate to have run first.
 */
package com.talrinix.android.application;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.facebook.stetho.Stetho;
import com.talrinix.android.R;
import com.talrinix.android.api.model.contacts.ContactsRequest;
import com.talrinix.android.api.model.user.User;
import com.talrinix.android.contacts.ContactsManager;
import com.talrinix.android.user.UserManager;

import io.fabric.sdk.android.Fabric;

public class BownceApp extends Application {

    Account mAccount;
    /**
     * These are null until onCreate loads them from resources.
     */
    public static String AUTHORITY;
    public static String ACCOUNT;
    public static String ACCOUNT_TYPE;
    public static final long SYNC_INTERVAL_IN_HOURS = 24;
    public static final long SECONDS_PER_MINUTE = 60;
    public static final long MINUTES_PER_HOUR = 60;
    /**
     * The value is in seconds, as ContentResolver.addPeriodicSync expects: 24 × 60 × 60 = 86400.
     */
    public static final long SYNC_INTERVAL =
            SYNC_INTERVAL_IN_HOURS *
                    MINUTES_PER_HOUR *
                    SECONDS_PER_MINUTE;
    /**
     * Stays 0 if the package lookup fails, which keeps the one-time reset below from running.
     */
    int version;
    boolean isUpdated;

    public BownceApp() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ACCOUNT = getString(R.string.app_name);
        AUTHORITY = getString(R.string.my_authorities);
        ACCOUNT_TYPE = getString(R.string.account_type);
        Fabric.with(this, new Crashlytics());
        Stetho.initializeWithDefaults(this);

        try {
            // If getPackageInfo throws, isUpdated is never read and stays false, but version stays
            // 0, so the reset is still skipped.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            isUpdated = SharedPreferencesManager.getBoolean(getApplicationContext(), "isUpdated", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reset stored user and contacts once after updating to version 3 or later
        if (version >= 3 && !isUpdated) {
            // Replaces the stored user and contacts with empty objects. The flag is committed only
            // after both, so a crash before the commit means the reset runs again on the next
            // launch.
            UserManager.initWithUser(getApplicationContext(), new User());
            ContactsManager.initWithContactRequest(getApplicationContext(), new ContactsRequest());
            // commit() writes synchronously, so the flag is saved before the managers are
            // initialised below.
            SharedPreferencesManager.getSharedPreferencesEditor(getApplicationContext()).putBoolean("isUpdated", true).commit();
        }

        // These run after the reset, so they load whatever the reset has just stored.
        UserManager.init(getApplicationContext());
        ContactsManager.init(getApplicationContext());

        // Seeds an empty contact request when no contacts list is stored, for example on a first
        // install.
        if (ContactsManager.getContactsList() == null)
            ContactsManager.initWithContactRequest(getApplicationContext(), new ContactsRequest());

        // Create the sync account
        mAccount = createSyncAccount(this);

        // Schedule a daily periodic sync for the account and authority
        ContentResolver.addPeriodicSync(
                mAccount,
                AUTHORITY,
                Bundle.EMPTY,
                SYNC_INTERVAL);

    }

    /**
     *
     * Create Account by default if not present
     */
    public static Account createSyncAccount(Context context) {
        // Create account, if it's missing.(either first run, or user has deleted account.)
        Account account = new Account(ACCOUNT, ACCOUNT_TYPE);
        // This runs on every launch. If the account already exists, addAccountExplicitly returns
        // false and the same Account is still returned, so the periodic sync targets it either
        // way.
        AccountManager accountManager =
                (AccountManager) context.getSystemService(ACCOUNT_SERVICE);

        try {
            accountManager.addAccountExplicitly(account, null, null);
        } catch (SecurityException e) {
            e.printStackTrace();
            // The failure is printed and reported to Crashlytics, and the Account object is
            // returned anyway.
            Crashlytics.logException(e);
        }

        return account;
    }
}
