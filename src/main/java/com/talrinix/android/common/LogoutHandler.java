package com.talrinix.android.common;

import android.app.Activity;
import android.content.Intent;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.talrinix.android.api.model.contacts.ContactsRequest;
import com.talrinix.android.api.model.user.User;
import com.talrinix.android.contacts.ContactsManager;
import com.talrinix.android.splash.SplashActivity;
import com.talrinix.android.user.UserManager;

/**
 * Logs out when the server no longer accepts the user's token.
 */
public class LogoutHandler {

    /** Clears the stored user, contacts and preferences and starts the app over. */
    public static void clearApplicationDataAndLogout(Activity activity) {
        if (activity == null) {
            return;
        }
        SharedPreferencesManager.getSharedPreferencesEditor(activity).clear().commit();
        UserManager.initWithUser(activity, new User());
        ContactsManager.initWithContactRequest(activity, new ContactsRequest());
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
