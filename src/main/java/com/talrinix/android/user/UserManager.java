package com.talrinix.android.user;

import android.content.Context;
import android.database.SQLException;

import com.talrinix.android.api.model.profile.Profile;
import com.talrinix.android.api.model.token.AccessToken;
import com.talrinix.android.api.model.user.User;
import com.talrinix.android.common.ObjectSharedPrefManager;

/**
 * Static manager for login token and userdata
 */

public class UserManager {

    public static final String SHARED_PREFS_LOGGED_IN_USER = "logged_in_user";
    /**
     * In-memory copy of the stored user. It is null until init or initWithUser runs, and every
     * getter below treats null as logged out.
     */
    private static User user;

    /**
     * Get Logged In User Details
     *
     * @return User Data
     */
    public static User getUser() {
        return user;
    }

    /**
     * Initialise To get User In app
     *
     * @param context Activity Context
     * @param newUser User object
     */
    public static void initWithUser(Context context, User newUser) {
        ObjectSharedPrefManager objectSharedPrefManager = ObjectSharedPrefManager.getObjectSPManager();
        try {
            // Copies token and expiry from the nested AccessToken onto the user so getToken and
            // getExpiry work. Without an AccessToken the existing values are kept.
            if (newUser.getAccessToken() != null) {
                newUser.setToken(newUser.getAccessToken().getToken());
                newUser.setExpiry(newUser.getAccessToken().getExpiryAt());
            }
            objectSharedPrefManager.writeObject(context, SHARED_PREFS_LOGGED_IN_USER, newUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Assigned even if the write failed, so memory and storage can differ.
        user = newUser;
    }

    /**
     * Init the UserManager
     *
     * @param context Activity Context
     */


    public static void init(Context context) {
        ObjectSharedPrefManager objectSharedPrefManager = ObjectSharedPrefManager.getObjectSPManager();
        try {
            // On SQLException the previous in-memory user is kept.
            user = (User) objectSharedPrefManager.readObject(context, SHARED_PREFS_LOGGED_IN_USER, User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update access token
     *
     * @param context     Activity Context
     * @param accessToken Token Value
     */

    public static void updateAccessToken(Context context, AccessToken accessToken) {
        ObjectSharedPrefManager objectSharedPrefManager = ObjectSharedPrefManager.getObjectSPManager();
        // Token and step updates do nothing when there is no user.
        if (user != null) {
            user.setToken(accessToken.getToken());
            user.setExpiry(accessToken.getExpiryAt());
            objectSharedPrefManager.writeObject(context, SHARED_PREFS_LOGGED_IN_USER, user);
        }
    }

    /**
     * Update stepOneCompleted Boolean Status
     *
     * @param context
     * @param stepOneCompleted
     */

    public static void updateUserAfterLoginStep_1(Context context, boolean stepOneCompleted) {
        ObjectSharedPrefManager objectSharedPrefManager = ObjectSharedPrefManager.getObjectSPManager();
        if (user != null) {
            user.setLoginStepOneCompleted(stepOneCompleted);
            objectSharedPrefManager.writeObject(context, SHARED_PREFS_LOGGED_IN_USER, user);
        }
    }

    /**
     * Update stepTwoCompleted Boolean Status
     *
     * @param context
     * @param stepTwoCompleted
     */

    public static void updateUserAfterLoginStep_2(Context context, boolean stepTwoCompleted) {
        ObjectSharedPrefManager objectSharedPrefManager = ObjectSharedPrefManager.getObjectSPManager();
        if (user != null) {
            user.setLoginStepTwoCompleted(stepTwoCompleted);
            objectSharedPrefManager.writeObject(context, SHARED_PREFS_LOGGED_IN_USER, user);
        }
    }


    /**
     * Update current profile of User
     *
     * @param context Activity Context
     * @param profile Profile object
     */

    public static void updateUserProfile(Context context, Profile profile) {
        ObjectSharedPrefManager objectSharedPrefManager = ObjectSharedPrefManager.getObjectSPManager();

        if (user != null) {
            user.setUserName(profile.getUserName());
            user.setEmail(profile.getEmail());
            user.setDob(profile.getDob());
            user.setFavouriteSong(profile.getFavouriteSong());
            user.setFavouriteMovie(profile.getFavouriteMovie());
            user.setImageUrl(profile.getImageUrl());
        }
        // Unlike the token and step updates, this write runs even when user is null.
        objectSharedPrefManager.writeObject(context, SHARED_PREFS_LOGGED_IN_USER, user);
    }

    /**
     * Update Current Sync Timestamp
     *
     * @param context            Activity context
     * @param syncTimeMillis Current TimeStamp
     */

    public static void updateLastContactSyncTimeStamp(Context context, long syncTimeMillis) {
        ObjectSharedPrefManager objectSharedPrefManager = ObjectSharedPrefManager.getObjectSPManager();
        if (user != null) {
            user.setLastContactSyncTimeStamp(syncTimeMillis);
        }
        // Also written when user is null.
        objectSharedPrefManager.writeObject(context, SHARED_PREFS_LOGGED_IN_USER, user);
    }

    /**
     * Get Last Sync TimeStamp
     *
     * @return Timestamp value
     */
    public static long getLastContactSyncTimeStamp() {
        // 0 means no user or no sync recorded.
        return user == null ? 0 : user.getLastContactSyncTimeStamp();
    }

    /**
     * To check for login step one completion
     *
     * @return 1) True if conditions satisfy
     *         2)False Otherwise
     */
    public static boolean isLoginStep_1Complete() {
        // Needs the step-one flag and a non-null id; the step-two flag is not checked.
        return user != null && user.isLoginStepOneCompleted() && user.getId() != null;
    }

    /**
     * To check for complete login
     *
     * @return 1)True Successful login
     *         2)False Otherwise
     */
    public static boolean isLoginCompleted() {
        // A user with the step-two flag but without step one or an id is not complete.
        return user != null && user.isLoginStepTwoCompleted() && user.getId() != null && user.isLoginStepOneCompleted();
    }

    /**
     * Returns Access Token
     *
     * @return String Access Token
     */

    public static String getToken() {
        return user != null ? user.getToken() : null;
    }

    /**
     * Returns Expiry date
     *
     * @return Long DateTime
     */
    public static Long getExpiry() {
        // Returns null, not 0, when there is no user.
        return user != null ? user.getExpiry() : null;
    }

    /**
     * To check Loggedin Status id not null
     *
     * @return True If userId is not null
     */
    public static boolean isLoggedIn() {
        // Only the id is checked; login step flags and token are ignored.
        return user != null && user.getId() != null;
    }
}
