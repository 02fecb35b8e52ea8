/*
 * Shows a long-lasting Snackbar with one action button on an activity, passing the button tap on
 * to the caller's onActionClick callback.
 */
package com.talrinix.android.utils;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackBarUtil {

    public static void showSnackBar(final Activity context, String snackTitle, String action,
                                    final onActionClick listener) {
        // Anchors to the activity's android.R.id.content root, so the bar appears over whatever
        // layout the activity shows.
        Snackbar snackbar = Snackbar
                .make(context.findViewById(android.R.id.content), snackTitle, Snackbar.LENGTH_LONG)
                .setAction(action, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is only dereferenced here, on tap, so a null listener still
                        // shows the bar but fails when the action is pressed.
                        listener.onClickAction();
                    }
                });

        snackbar.show();
    }

    public interface onActionClick {
        void onClickAction();
    }
}
