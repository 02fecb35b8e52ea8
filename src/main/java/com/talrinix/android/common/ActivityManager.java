/*
 * Maps a Screens value to its activity class and launches it from an Activity or a support
 * Fragment, with an optional extras Bundle and a fade transition. Every public method funnels into
 * getIntentForScreen for the Intent, then attaches extras, starts the activity (plainly or for a
 * result) and overrides the pending transition. A null caller, or a screen with no mapping, makes
 * the call do nothing.
 */
package com.talrinix.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talrinix.android.activity.MainActivity;
import com.talrinix.android.calling.OutGoingCallActivity;
import com.talrinix.android.contacts.ContactsActivity;
import com.talrinix.android.enums.Screens;
import com.talrinix.android.profile.AddProfileActivity;
import com.talrinix.android.services.ServiceSelectionActivity;
import com.talrinix.android.splash.SplashActivity;

public class ActivityManager {
    /**
     * Overload with no extras; it delegates to the three-argument form.
     */
    public static void changeActivity(Activity activity, Screens screen) {
        changeActivity(activity, screen, null /* extra */);
    }

    public static void changeActivity(Activity activity, Screens screen, Bundle extra) {
        if (activity != null) {
            Intent intent = getIntentForScreen(screen, activity);

            if (intent != null) {
                if (extra != null) {
                    intent.putExtras(extra);
                }

                activity.startActivity(intent);
                // Runs right after startActivity, so the fade in/out replaces the default window
                // animation for this transition.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    public static void changeActivityForResult(Activity activity, Screens screen, int requestCode) {
        changeActivityForResult(activity, screen, requestCode, null /* extra */);
    }

    public static void changeActivityForResult(Activity activity, Screens screen, int requestCode, Bundle extra) {
        if (activity != null) {
            Intent intent = getIntentForScreen(screen, activity);

            if (intent != null) {
                if (extra != null) {
                    intent.putExtras(extra);
                }

                // The result comes back to this activity's onActivityResult under requestCode.
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }


    public static void changeActivityForResult(Fragment fragment, Screens screen, int requestCode) {
        changeActivityForResult(fragment, screen, requestCode, null /* extra */);
    }

    /**
     * Builds the Intent from the host activity but starts it through the fragment, so the result
     * is delivered to the fragment's onActivityResult; the transition is still overridden on the
     * host activity.
     */
    public static void changeActivityForResult(Fragment fragment, Screens screen, int requestCode, Bundle extra) {
        if (fragment != null) {
            Intent intent = getIntentForScreen(screen, fragment.getActivity());

            if (intent != null) {
                if (extra != null) {
                    intent.putExtras(extra);
                }

                fragment.startActivityForResult(intent, requestCode);
                fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Returns null when the screen matches no case here, and every caller treats that as "do not
     * navigate".
     */
    private static Intent getIntentForScreen(Screens screen, Context callingContext) {
        Intent intent = null;
        Class className = null;
        // flags stays -1 in every case, so the flags > 0 check below leaves the Intent's default
        // flags untouched.
        int flags = -1;
        switch (screen) {
            case CONTACTS_SCREEN:
                className = ContactsActivity.class;
                break;

            case SERVICE_SELECTION:
                className = ServiceSelectionActivity.class;
                break;

            case PROFILE_SCREEN:
                className = AddProfileActivity.class;
                break;

            case MAIN_ACTIVITY:
                className = MainActivity.class;
                break;

            case CALLING_SCREEN:
                className = OutGoingCallActivity.class;
                break;

            case SPLASH:
                className = SplashActivity.class;
                break;

            case WEBVIEW:
                className = WebViewActivity.class;
                break;
        }

        if (className != null) {
            // Explicit Intent: the calling context supplies the package and className names the
            // target component.
            intent = new Intent(callingContext, className);
            if (flags > 0) {
                intent.setFlags(flags);
            }
        }

        return intent;
    }
}
