/*
 * Replacement for the outside utility library's base activity (no registry serves it): a main
 * thread Handler, snackbar and toast helpers, and the hooks its subclasses fill in.
 */
package com.example.gauravnivsarkar.projectutils.activities;

import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

public abstract class Base_Activity extends AppCompatActivity {

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract void setActionBarTitle(ActionBar actionBar, String title);

    protected abstract void handleError(Throwable throwable, int requestCode);

    protected abstract int getToolbarId();

    protected abstract String getActionBarTitle();

    protected abstract Toolbar getActivityToolbar();

    public abstract void retryRequest(int requestCode);

    public abstract void showProgressDialog(boolean cancelable);

    public abstract void hideProgressDialog();

    /** Shows message; with offerRetry its Retry action calls retryRequest(requestCode). */
    public void showSnackBar(String message, boolean offerRetry, final int requestCode) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), String.valueOf(message),
                Snackbar.LENGTH_LONG);
        if (offerRetry) {
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retryRequest(requestCode);
                }
            });
        }
        snackbar.show();
    }

    public void showToast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }
}
