/*
 * Base class for app activities that extends the library Base_Activity with shared error handling,
 * fragment transactions, a single progress dialog, toolbar setup, a keyboard helper and
 * press-back-twice-to-exit. handleError sorts a failed request by exception type and HTTP status
 * into either a snackbar message or a logout. The progress dialog is tracked per instance, so
 * showProgressDialog and hideProgressDialog must be called on the same activity. One static event
 * bus is shared by all subclasses.
 */
package com.talrinix.android.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gauravnivsarkar.projectutils.activities.Base_Activity;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.talrinix.android.R;
import com.talrinix.android.api.BaseSyncManager;
import com.talrinix.android.api.model.ErrorBody;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Extends another library base Activity {@link Base_Activity} for more custom behaviours
 */
public abstract class BaseActivity extends Base_Activity {


    /**
     * Static, so every activity posts to and registers on the same Otto bus; ThreadEnforcer.ANY
     * allows posting and registering from any thread, not only the main one.
     */
    public static Bus bus = new Bus(ThreadEnforcer.ANY);

    public FragmentManager fragmentManager;
    /**
     * Set by the first back press in doubleBack and cleared 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setActionBarTitle(ActionBar actionBar, String title) {

    }



    @Override
    protected void handleError(final Throwable throwable,
                               final int requestCode) {
        // Library callback; errors reported through it pass false as the flag handed on to
        // showSnackBar.
        handleError(throwable, requestCode, false);
    }

    /**
     * Prints the stack trace, then picks a message. For an HttpException the response body is
     * parsed into ErrorBody and the status code decides: 400 and 500 show the server message, 401
     * clears app data and logs out, and 404 or any other status shows nothing. A
     * JsonMappingException shows a fixed resource string, any other IOException shows its own
     * message, and everything else shows the generic retry text with the flag forced to true.
     */
    public void handleError(final Throwable throwable,
                            final int requestCode,
                            boolean errorToShow) {
        throwable.printStackTrace();
        if(throwable instanceof HttpException) {
            final ErrorBody errorMessageBody =
                    BaseSyncManager.parseError(((HttpException) throwable).response());
            switch (((HttpException) throwable).code()) {
                case 400:
                            showSnackBar(errorMessageBody.getMessage(),
                                    errorToShow,
                                    requestCode);
                    break;
                case 401:
                    //logout
                    LogoutHandler.clearApplicationDataAndLogout(this);
                    break;
                case 404:
                    break;
                case 500:
                    showSnackBar(errorMessageBody.getMessage(),
                            errorToShow,
                            requestCode);
                    break;
            }

        } else if (throwable instanceof JsonMappingException) {
            showSnackBar(getString(R.string.something_went_wrong),
                    errorToShow,
                    requestCode);
        } else if (throwable instanceof IOException) {
            showSnackBar(throwable.getMessage(),
                    errorToShow,
                    requestCode);
        } else {
            showSnackBar(getString(R.string.generic_error_retry),
                    true,
                    requestCode);
        }

    }



    @Override
    protected int getToolbarId() {
        return 0;
    }

    public Handler getHandler() {
        // Returns the mHandler field inherited from Base_Activity.
        return mHandler;
    }


    @Override
    protected String getActionBarTitle() {
        return null;
    }

    @Override
    protected Toolbar getActivityToolbar() {
        return null;
    }

    public void setUpToolBar(Toolbar toolbar, String title) {

        // Expects the toolbar to contain a TextView with id title; sets the launcher icon as the
        // logo and writes the title into that view.
        toolbar.setLogo(R.mipmap.ic_launcher);
        TextView toolbarTitle = toolbar.findViewById(R.id.title);
        toolbarTitle.setText(title);

    }

    public void setUpWebViewToolBar(Toolbar toolbar, String title) {

        // Same as setUpToolBar, but without setting a logo.
        TextView toolbarTitle = toolbar.findViewById(R.id.title);
        toolbarTitle.setText(title);

    }

    @Override
    public void retryRequest(int requestCode) {

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    private FragmentTransaction getFragmentTransaction() {
        // Also stores the support fragment manager in the public fragmentManager field, so that
        // field stays null until the first add or replace.
        fragmentManager = getSupportFragmentManager();
        return fragmentManager.beginTransaction();
    }

    public void addFragment(int id, Fragment fragment, boolean isAddingTOBackStack, String strBackStackName) {
        FragmentTransaction ft = getFragmentTransaction();
        ft.add(id, fragment);
        if (isAddingTOBackStack) {
            // Only when requested, so that back pops this transaction instead of leaving the
            // activity.
            ft.addToBackStack(strBackStackName);
        }
        ft.commit();
    }

    public void replaceFragment(int id, Fragment fragment, boolean isAddingTOBackStack, String strBackStackName) {
        FragmentTransaction ft = getFragmentTransaction();
        // replace removes the fragments currently in container id before adding this one.
        ft.replace(id, fragment);
        if (isAddingTOBackStack) {
            ft.addToBackStack(strBackStackName);
        }
        ft.commit();
    }

    public void addFragment(int id, Fragment fragment) {
        addFragment(id, fragment, false, null);
    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(cancelable, getString(R.string.loading));
    }

    public void showProgressDialog(boolean cancelable, String message) {
        // Dismisses any dialog still showing first, so progressDialog refers to only one dialog at
        // a time.
        hideProgressDialog();
        try {
            progressDialog = new ProgressDialog(this);
            // Order matters: setCanceledOnTouchOutside(true) also makes the dialog cancelable, so
            // the setCancelable call that follows decides; with false, neither back nor an outside
            // touch dismisses it.
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
    }

    @Override
    public void hideProgressDialog() {
        // Only a dialog that is currently showing is dismissed; otherwise the reference is kept
        // and replaced on the next show.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            }catch (IllegalArgumentException ie) {
                // If dismiss throws IllegalArgumentException, the reference is dropped.
                progressDialog = null;
            }
        }
    }

    public void hideKeypad(Context context, View view) {
        if(view != null) {
            // Hides the soft keyboard for the window that view belongs to, using the input method
            // service from context; a null view does nothing.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void doubleBack() {
        // Enable to press back twice to quit the activity

        if (doubleBackToExitPressedOnce) {
            // A second press within the 2000 ms window hands the back press to the superclass's
            // normal handling.
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            showToast(getString(R.string.msg_press_back_again), Toast.LENGTH_SHORT);

            // new Handler() binds to the calling thread's looper, so doubleBack must run on a
            // thread with a looper, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void openAppSettings() {
        /** open settings app */
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI tells the system settings which app's details screen to open.
        Uri uri = Uri.parse("package:com.talrinix.android");
        intent.setData(uri);
        startActivity(intent);
    }
}
