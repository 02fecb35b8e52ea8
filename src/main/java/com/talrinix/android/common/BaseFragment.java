/*
 * Base class for app fragments that extends the library Base_Fragment with the same error
 * handling, progress dialog and keyboard helpers as BaseActivity, plus toolbar setup from an
 * inflated view. Fragment transactions go through the host activity's support fragment manager, so
 * they need the fragment to be attached. mHandler exists only after onCreate has run.
 */
package com.talrinix.android.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.example.gauravnivsarkar.projectutils.activities.Base_Fragment;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.talrinix.android.R;
import com.talrinix.android.api.BaseSyncManager;
import com.talrinix.android.api.model.ErrorBody;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Extends another library base Fragment class {@link Base_Fragment} for more custom behaviours
 */
public class BaseFragment extends Base_Fragment {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public Handler mHandler;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mHandler = new Handler(Looper.getMainLooper());

    }

    @Override
    protected void handleError(final Throwable throwable,
                               final int requestCode) {
        // Library callback; it forwards with false as the flag for showSnackBar.
        handleError(throwable, requestCode, false);
    }

    /**
     * Same routing as in BaseActivity: HTTP 400 and 500 show the parsed server message, 401 clears
     * app data and logs out through the host activity, and other statuses show nothing. JSON
     * mapping errors show a fixed string, other IOExceptions show their own message, and anything
     * else shows the generic retry text with the flag set to true.
     */
    public void handleError(final Throwable throwable,
                            final int requestCode,
                            boolean errorToShow) {
        throwable.printStackTrace();
        if (throwable instanceof HttpException) {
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
                    LogoutHandler.clearApplicationDataAndLogout(getActivity());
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
    public void retryRequest(int requestCode) {

    }

    public void setUpToolBar(int toolbarId, View view, String title) {
        // Looks the toolbar up in the given view, usually the fragment's inflated layout, which
        // must also hold a TextView with id title.
        Toolbar toolbar = view.findViewById(toolbarId);
        toolbar.setLogo(R.mipmap.ic_launcher);
        TextView toolbarTitle = toolbar.findViewById(R.id.title);
        toolbarTitle.setText(title);
    }

    private FragmentTransaction getFragmentTransaction() {
        // Uses the activity's manager rather than the child fragment manager, so container ids
        // refer to the activity layout; getActivity() must be non-null here.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        return fragmentManager.beginTransaction();
    }

    public void addFragment(int id,
                            Fragment fragment,
                            boolean isAddingTOBackStack,
                            String strBackStackName,
                            Bundle bundle) {
        if (bundle != null) {
            // Arguments are set before the transaction, while the fragment is not yet added, which
            // setArguments requires.
            fragment.setArguments(bundle);
        }
        FragmentTransaction ft = getFragmentTransaction();
        ft.add(id, fragment);
        if (isAddingTOBackStack) {
            // A back stack entry named strBackStackName, which may be null, lets back undo this
            // add.
            ft.addToBackStack(strBackStackName);
        }
        ft.commit();
    }

    public void addFragment(int id, Fragment fragment, Bundle bundle) {
        addFragment(id, fragment, false, null, bundle);
    }

    public void replaceFragment(int id,
                                Fragment fragment,
                                boolean isAddingTOBackStack,
                                String strBackStackName) {
        FragmentTransaction ft = getFragmentTransaction();
        ft.replace(id, fragment);
        if (isAddingTOBackStack) {
            ft.addToBackStack(strBackStackName);
        }
        ft.commit();
    }


    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            }catch (IllegalArgumentException ie) {
                progressDialog = null;
            }
        }
    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(cancelable, getString(R.string.loading));
    }


    public void showProgressDialog(boolean cancelable, String message) {
        // Replaces any previous dialog, so progressDialog tracks just one.
        hideProgressDialog();
        try {
            // Built on the host activity's context, because a dialog needs an activity window.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage(message);
            // A BadTokenException from show() is swallowed, and the dialog is then simply not
            // shown.
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
    }

    public void hideKeypad(Context context, View view) {
        if(view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
