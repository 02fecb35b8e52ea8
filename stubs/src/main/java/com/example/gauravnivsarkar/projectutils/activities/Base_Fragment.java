/*
 * Replacement for the outside utility library's base fragment (no registry serves it): snackbar
 * and toast helpers, and the hooks its subclasses fill in.
 */
package com.example.gauravnivsarkar.projectutils.activities;

import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

public abstract class Base_Fragment extends Fragment {

    protected abstract void handleError(Throwable throwable, int requestCode);

    public abstract void retryRequest(int requestCode);

    public abstract void showProgressDialog(boolean cancelable);

    public abstract void hideProgressDialog();

    /** Shows message; with offerRetry its Retry action calls retryRequest(requestCode). */
    public void showSnackBar(String message, boolean offerRetry, final int requestCode) {
        View view = getActivity() == null ? getView() : getActivity().findViewById(android.R.id.content);
        if (view == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, String.valueOf(message), Snackbar.LENGTH_LONG);
        if (offerRetry) {
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryRequest(requestCode);
                }
            });
        }
        snackbar.show();
    }

    public void showToast(String message, int duration) {
        Toast.makeText(getContext(), message, duration).show();
    }
}
