/*
 * Screen where the user enters the one-time code sent to their phone. The LoginRequest from the
 * arguments supplies the number shown at the top. When the text watcher reports the code complete,
 * onComplete fills the request and verifyOtpRequest sends it. On success, a user without a user
 * name goes to profile setup; otherwise the profile is stored and the service selection screen
 * opens. The resend button re-requests the code, and retryRequest repeats that by clicking the
 * button.
 */
package com.talrinix.android.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.talrinix.android.Constants;
import com.talrinix.android.R;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.call.login.LoginSyncManager;
import com.talrinix.android.api.model.MessageResponse;
import com.talrinix.android.api.model.login.LoginRequest;
import com.talrinix.android.api.model.profile.Profile;
import com.talrinix.android.api.model.user.User;
import com.talrinix.android.common.ActivityManager;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.enums.Screens;
import com.talrinix.android.user.UserManager;
import com.talrinix.android.utils.AutoAddTextWatcher;
import com.talrinix.android.utils.EditCompleteListener;
import com.google.firebase.iid.FirebaseInstanceId;

public class CodeConfirmationFragment extends BaseFragment implements View.OnClickListener, EditCompleteListener {

    /*Class variables*/
    public static final int REQUEST_ID_LOGIN = 12;
    /**
     * Passed as the request code to LoginSyncManager and back into handleError. Only this one is
     * acted on in retryRequest.
     */
    public static final int REQUEST_ID_RESEND_OTP = 13;


    private TextView mPhoneNumberTextView;
    private EditText mVerificationCodeEditText;
    private Button mResendCodeButton;
    /**
     * Comes from the arguments under the key loginRequest. onComplete writes into it, so the
     * arguments must hold one before a code is completed.
     */
    private LoginRequest loginRequest;

    public CodeConfirmationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mRootView = inflater.inflate(R.layout.confirmation_code, container, false);
        // Initialize helping objects
        init(mRootView);

        setUpToolBar(R.id.toolbar, mRootView, getActivity().getResources().getString(R.string.str_verification_title));
        Bundle bundle = getArguments();
        // Must follow init, because it writes to mPhoneNumberTextView, which init assigns.
        createLoginRequest(bundle);
        return mRootView;
    }

    /**
     * This method will initialize all helping objects.
     */
    private void init(View mRootView) {
        mPhoneNumberTextView = mRootView.findViewById(R.id.textView_phoneNumber);
        mVerificationCodeEditText = mRootView.findViewById(R.id.editText_verification_code);
        mResendCodeButton = mRootView.findViewById(R.id.button_resend_code);

        // The watcher reports back to this fragment through EditCompleteListener.onComplete when
        // the code is filled in.
        mVerificationCodeEditText.addTextChangedListener(new AutoAddTextWatcher(this, mVerificationCodeEditText, "-", 1, 2, 3));
        mResendCodeButton.setOnClickListener(this);
    }


    /**
     * This method will create LoginRequest model and set the display no also.
     *
     * @param bundle
     */
    private void createLoginRequest(Bundle bundle) {
        if (bundle != null) {
            loginRequest = bundle.getParcelable("loginRequest");
            // Needs a LoginRequest under the key loginRequest whenever a bundle is present;
            // otherwise the getCountryCode call fails.
            String userNumberWithCountryCode = loginRequest.getCountryCode() + " " + getFormattedNumber(loginRequest.getPhoneNumber());
            mPhoneNumberTextView.setText(userNumberWithCountryCode);
        }

    }

    /**
     * This method will return the formatted number like 011-234-32423
     *
     * @param phoneNumber
     * @return
     */
    private String getFormattedNumber(String phoneNumber) {
        // For "9876543210" this gives "987-654-3210". The number needs at least six characters, or
        // substring throws StringIndexOutOfBoundsException.
        return phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3, 6) + "-" + phoneNumber.substring(6, phoneNumber.length());
    }


    /**
     * This method will req verify the OTP.
     *
     * @param loginRequest
     */
    private void verifyOtpRequest(LoginRequest loginRequest) {
        /*Callback after login request*/
        SyncListener<User> loginSyncListener = new SyncListener<User>() {
            @Override
            public void onStart(int requestCode) {
                showProgressDialog(false, getString(R.string.msg_verifying_otp));
            }

            @Override
            public void onError(Throwable error, int requestCode) {
                hideProgressDialog();
                handleError(error, requestCode, false);

            }

            @Override
            public void onSuccess(User user, int requestCode) {
                hideProgressDialog();
                // Login step 1 is recorded before the next screen is chosen, so it is saved on
                // both paths.
                UserManager.updateUserAfterLoginStep_1(getActivity().getApplicationContext(), true);
                // A null or empty user name means the profile has not been set up yet.
                if (user.getUserName() == null || user.getUserName().equalsIgnoreCase("")) {
                    changeActivity(Screens.PROFILE_SCREEN);
                } else {
                    // Step 2 is marked done and six profile fields are copied from the server user
                    // before moving on.
                    UserManager.updateUserAfterLoginStep_2(getActivity(), true);
                    Profile profile = new Profile();
                    profile.setImageUrl(user.getImageUrl());
                    profile.setEmail(user.getEmail());
                    profile.setUserName(user.getUserName());
                    profile.setDob(user.getDob());
                    profile.setFavouriteMovie(user.getFavouriteMovie());
                    profile.setFavouriteSong(user.getFavouriteSong());
                    UserManager.updateUserProfile(getActivity(), profile);
                    changeActivity(Screens.SERVICE_SELECTION);
                }

            }
        };
        // mHandler comes from BaseFragment and is handed to the sync manager for its callbacks.
        LoginSyncManager.verifyOTP(REQUEST_ID_LOGIN, getActivity(), mHandler, loginRequest, loginSyncListener);
    }

    /**
     * This method will change the current activity.
     *
     * @param screens
     */
    public void changeActivity(Screens screens) {
        ActivityManager.changeActivity(getActivity(), screens);
        // Finishing the activity removes the code screen, so Back does not return to it after
        // login.
        getActivity().finish();
    }


    /**
     * This method will request again to receive the otp.
     *
     * @param loginRequest
     */
    private void resendOtpRequest(LoginRequest loginRequest) {
        // A null request means no arguments were supplied. In that case a generic snackbar is
        // shown, tagged with the resend request id.
        if (loginRequest != null) {
            SyncListener<MessageResponse> otpSyncListener = new SyncListener<MessageResponse>() {
                @Override
                public void onStart(int requestCode) {
                    showProgressDialog(false, getString(R.string.msg_resend_otp));
                }

                @Override
                public void onError(Throwable error, int requestCode) {
                    hideProgressDialog();
                    handleError(error, requestCode, true);
                }

                @Override
                public void onSuccess(MessageResponse messageResponse, int requestCode) {
                    // Success only hides the dialog; the user stays here to type the new code.
                    hideProgressDialog();
                }
            };
            LoginSyncManager.requestOTP(REQUEST_ID_RESEND_OTP, getActivity(), mHandler, loginRequest.getCountryCode(), loginRequest.getPhoneNumber(), otpSyncListener);
        } else {
            showSnackBar(getString(R.string.something_went_wrong), false, REQUEST_ID_RESEND_OTP);
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_resend_code: {
                resendOtpRequest(loginRequest);
                break;
            }
        }
    }

    @Override
    public void retryRequest(int requestId) {
        super.retryRequest(requestId);
        // performClick re-runs resendOtpRequest through onClick. Other request ids are left to the
        // base class.
        if (requestId == REQUEST_ID_RESEND_OTP) {
            mResendCodeButton.performClick();
        }
    }

    @Override
    public void onComplete() {
        // The listener's onStart shows the same dialog again once the request begins.
        showProgressDialog(false, getString(R.string.msg_verifying_otp));
        // Removes every dash the watcher inserted, so "12-34" becomes "1234".
        String otp = mVerificationCodeEditText.getText().toString().replaceAll("[-]", "");
        // parseInt throws NumberFormatException on empty or non-digit text and drops leading
        // zeros: "0123" becomes 123.
        loginRequest.setOtp(Integer.parseInt(otp));
        // Null is passed when no device id has been stored yet.
        loginRequest.setDeviceId(SharedPreferencesManager.getString(getActivity(), Constants.DEVICE_ID_KEY, null));
        loginRequest.setClient(Constants.CLIENT);
        // getToken returns null if Firebase has not yet produced a token.
        loginRequest.setGcmId(FirebaseInstanceId.getInstance().getToken());
        hideKeypad(getActivity(), mVerificationCodeEditText);
        verifyOtpRequest(loginRequest);
    }
}
