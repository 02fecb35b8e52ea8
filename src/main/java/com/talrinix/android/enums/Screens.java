/*
 * Names the screens that ActivityManager.changeActivity can switch to.
 */
package com.talrinix.android.enums;

public enum Screens {
    CONTACTS_SCREEN,
    SERVICE_SELECTION,
    PROFILE_SCREEN,
    MAIN_ACTIVITY,
    CALLING_SCREEN,
    SPLASH, WEBVIEW,
}
