/*
 * Replacement for the outside utility library's SharedPreferencesManager (no registry serves it):
 * reads and writes the app's one preferences file.
 */
package com.example.gauravnivsarkar.projectutils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

    private static final String PREFERENCES_FILE = "app_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void writeString(Context context, String key, String value) {
        getSharedPreferencesEditor(context).putString(key, value).commit();
    }
}
