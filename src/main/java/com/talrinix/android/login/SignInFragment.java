/*
 * Runs a sign-in screen that reads a phone number with a country picker, checks it with
 * libphonenumber and requests a one-time code for it. onCreateView wires the views and starts the
 * country list download. On success the list is sorted by country name, loaded into the spinner
 * and a default region is chosen. While the user types, the watcher formats the text, may move the
 * spinner to the region the number belongs to, and reports changes in validity. The spinner
 * listener swaps the watcher and hint for the chosen region. Submit parses the digits against the
 * selected region and sends the dialing code and national number. On success it opens the code
 * confirmation screen. mSelectedCountry is shared state: the spinner listener and setEmptyDefault
 * write it, while parsing, hint and submit read it.
 */
package com.talrinix.android.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrinix.android.R;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.call.login.CountryCodeSyncManager;
import com.talrinix.android.api.call.login.LoginSyncManager;
import com.talrinix.android.api.model.MessageResponse;
import com.talrinix.android.api.model.login.CountryCodeModel;
import com.talrinix.android.api.model.login.LoginRequest;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.utils.EditCompleteListener;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SignInFragment extends BaseFragment implements View.OnClickListener, EditCompleteListener {
    /**
     * Request ids passed to the sync managers; retryRequest compares against them to pick what to
     * run again.
     */
    public static final int REQUEST_ID_OTP = 11;
    public static final int REQUEST_ID_COUNTRY_CODES = 21;
    /**
     * Two-letter region of the device locale, read at construction; it drives the first watcher
     * and the default spinner selection.
     */
    private final String DEFAULT_COUNTRY = Locale.getDefault().getCountry();
    /**
     * Null until the country list arrives and again after onDestroyView; indexOfIso tolerates the
     * null.
     */
    private List<CountryCodeModel> listOfCountryCodes;
    private Button submitButton;
    private EditText mPhoneNumberEditText;
    private PhoneNumberUtil phoneNumberUtil;
    private Spinner mCountryCodeSpinner;
    private CountrySpinnerAdapter mCountrySpinnerAdapter;
    /**
     * Null before a country is chosen, in which case parsing uses no region and only text starting
     * with "+" can parse.
     */
    private CountryCodeModel mSelectedCountry;
    /**
     * Replaced on every spinner selection, because the formatter's region is fixed when it is
     * constructed.
     */
    private PhoneNumberWatcher mPhoneNumberWatcher = new PhoneNumberWatcher(DEFAULT_COUNTRY);
    private String countryCode;
    private String phoneNumber;

    private IntlPhoneInputListener mIntlPhoneInputListener = new IntlPhoneInputListener() {
        @Override
        public void done(View view, boolean isValid) {
            // Only an invalid result is acted on; a valid one does nothing here.
            if (!isValid) {
                hideKeypad(getContext(), mPhoneNumberEditText);
                showSnackBar(getString(R.string.msg_invalid_phone_number), false, 0);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before onCreateView so every listener set up there can use it.
        phoneNumberUtil = PhoneNumberUtil.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.signin_screen, container, false);
        setUpToolBar(R.id.toolbar, mRootView, getActivity().getResources().getString(R.string.str_sign_in_title));
        submitButton = mRootView.findViewById(R.id.button_submit);
        submitButton.setOnClickListener(this);

        mPhoneNumberEditText = mRootView.findViewById(R.id.editText_phone_number);
        mCountryCodeSpinner = mRootView.findViewById(R.id.spv_country_code);
        mCountrySpinnerAdapter = new CountrySpinnerAdapter(getContext());
        mCountryCodeSpinner.setAdapter(mCountrySpinnerAdapter);
        mCountryCodeSpinner.setOnItemSelectedListener(mCountrySpinnerListener);
        // The adapter is still empty here; entries and a default selection only arrive in the
        // download's onSuccess.
        getListOfCountryCodes();
        mPhoneNumberEditText.requestFocus();
        mPhoneNumberEditText.addTextChangedListener(mPhoneNumberWatcher);

        mPhoneNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mIntlPhoneInputListener.done(mPhoneNumberEditText, isValid());
                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });
        return mRootView;
    }

    /**
     * Sets mSelectedCountry directly as well as moving the spinner, so the selected region is
     * correct without waiting for the spinner callback; a null or empty argument falls back to
     * DEFAULT_COUNTRY.
     */
    public void setEmptyDefault(String iso) {
        int defaultIdx;
        defaultIdx = indexOfIso(iso == null || iso.isEmpty() ? DEFAULT_COUNTRY : iso);
        // No matching country in the list: leave the current selection as it is
        if (defaultIdx < 0) {
            return;
        }
        mSelectedCountry = listOfCountryCodes.get(defaultIdx);
        mCountryCodeSpinner.setSelection(defaultIdx);
    }

    /**
     * Linear, case-insensitive scan: "us" matches an entry with iso "US". The first match wins on
     * duplicates, and the result is -1 when the list is null or has no match.
     */
    private int indexOfIso(String iso) {
        int i = 0;
        for (; listOfCountryCodes != null && i < listOfCountryCodes.size(); i++) {
            if (listOfCountryCodes.get(i).getIso().toUpperCase().equals(iso.toUpperCase())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * False both when the text does not parse and when it parses but is not a valid number for its
     * region.
     */
    private boolean isValid() {
        Phonenumber.PhoneNumber phoneNumber = getPhoneNumber();
        return phoneNumber != null && phoneNumberUtil.isValidNumber(phoneNumber);
    }

    /**
     * A parse failure is swallowed and yields null, which isValid treats as invalid.
     */
    private Phonenumber.PhoneNumber getPhoneNumber() {
        Phonenumber.PhoneNumber number = null;
        try {
            String iso = null;
            if (mSelectedCountry != null) {
                iso = mSelectedCountry.getIso();
            }
            number = phoneNumberUtil.parse(mPhoneNumberEditText.getText().toString(), iso);
        } catch (NumberParseException e) {
        }
        return number;
    }

    /**
     * Builds the hint from the library's example mobile number for the region. It is formatted
     * internationally, parsed back to get just the national number, then formatted by Android for
     * that region. An unknown region yields no example, and the old hint stays.
     */
    private void setHint() {
        if (mPhoneNumberEditText != null) {
            if (mSelectedCountry != null && mSelectedCountry.getIso() != null) {
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.getExampleNumberForType(mSelectedCountry.getIso(), PhoneNumberUtil.PhoneNumberType.MOBILE);
                if (phoneNumber != null) {
                    String phone = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    try {
                        Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(phone, mSelectedCountry.getIso());
                        String hintText = PhoneNumberUtils.formatNumber(String.valueOf(numberProto.getNationalNumber()), mSelectedCountry.getIso());
                        mPhoneNumberEditText.setHint(hintText);
                    } catch (NumberParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_submit:
                hideKeypad(getActivity(), getView());
                Toolbox.writeToDebugLog("Number & Length " + mPhoneNumberEditText.getText().toString()+ "  " + mPhoneNumberEditText.getText().toString().length());
                if (!(TextUtils.isEmpty(mPhoneNumberEditText.getText().toString())) || mPhoneNumberEditText.getText().toString().length() > 3) {
                    try {
                        String number = mPhoneNumberEditText.getText().toString();
                        // Drops every non-digit, so "(555) 123-4567" becomes "5551234567"; a typed
                        // "+" is removed too, so the number is always read against the selected
                        // region.
                        String userNumber = number.replaceAll("[\\D]", "");
                        // Before the country list has loaded there is no region, and the number
                        // does not parse.
                        Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(userNumber, mSelectedCountry != null ? mSelectedCountry.getIso() : null);
                        // Besides passing validation, the raw typed text must not begin with '0'.
                        if (phoneNumberUtil.isValidNumber(numberProto) && (number.charAt(0) != '0')) {
                            // The country code is sent as "+" plus the model's code, and the
                            // number is sent as its national number, without that code.
                            countryCode = "+" + mSelectedCountry.getCode();
                            // For example, +1 650 253 0000 gives the national number 6502530000,
                            // sent beside the code "+1".
                            phoneNumber = String.valueOf(numberProto.getNationalNumber());
                            requestOTP(countryCode, phoneNumber);
                        } else {
                            showSnackBar(getString(R.string.msg_invalid_phone_number), false, 0);
                        }
                    } catch (NumberParseException e) {
                        e.printStackTrace();
                        showSnackBar(getString(R.string.msg_invalid_phone_number), false, 0);
                    }
                } else {
                    showSnackBar(getString(R.string.msg_phone_number_empty), false, 0);
                }
                break;
        }
    }

    private AdapterView.OnItemSelectedListener mCountrySpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The old watcher is removed before the new one is added, so only one formatter acts
            // on the text.
            mSelectedCountry = mCountrySpinnerAdapter.getItem(position);
            mPhoneNumberEditText.removeTextChangedListener(mPhoneNumberWatcher);
            mPhoneNumberWatcher = new PhoneNumberWatcher(mSelectedCountry.getIso());
            mPhoneNumberEditText.addTextChangedListener(mPhoneNumberWatcher);
            setHint();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * The strings are final so onSuccess can put the same values into the LoginRequest. It is
     * handed on under the key "loginRequest" to the confirmation screen, added into
     * main_container.
     */
    public void requestOTP(final String countryCode, final String phoneNumber) {

        SyncListener<MessageResponse> otpSyncListener = new SyncListener<MessageResponse>() {
            @Override
            public void onStart(int requestCode) {
                showProgressDialog(false, getString(R.string.msg_requesting_otp));
            }

            @Override
            public void onError(Throwable error, int requestCode) {
                hideProgressDialog();
                // The request code from the callback is passed on; retryRequest later uses it to
                // choose submit rather than the country list.
                handleError(error, requestCode, true);
            }

            @Override
            public void onSuccess(MessageResponse obj, int requestCode) {
                hideProgressDialog();
                Bundle bundle = new Bundle();
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setCountryCode(countryCode);
                loginRequest.setPhoneNumber(phoneNumber);
                bundle.putParcelable("loginRequest", loginRequest);
                addFragment(R.id.main_container, new CodeConfirmationFragment(), bundle);
            }
        };
        LoginSyncManager.requestOTP(REQUEST_ID_OTP, getActivity(), mHandler, countryCode, phoneNumber,
                otpSyncListener);

    }

    /**
     * Downloads the country list. onError passes REQUEST_ID_COUNTRY_CODES explicitly, so a retry
     * fetches the list again.
     */
    public void getListOfCountryCodes() {

        SyncListener<List<CountryCodeModel>> countryCodesSyncListener = new SyncListener<List<CountryCodeModel>>() {
            @Override
            public void onStart(int requestCode) {
                showProgressDialog(false, getString(R.string.str_loading_country_codes));
            }

            @Override
            public void onError(Throwable error, int requestCode) {
                hideProgressDialog();
                handleError(error, REQUEST_ID_COUNTRY_CODES, true);
            }

            @Override
            public void onSuccess(List<CountryCodeModel> obj, int requestCode) {
                hideProgressDialog();
                listOfCountryCodes = obj;
                // Sorts the received list in place by country name with String.compareTo, which is
                // case-sensitive: "Zambia" sorts before "algeria".
                Collections.sort(listOfCountryCodes, new Comparator<CountryCodeModel>() {
                    @Override
                    public int compare(CountryCodeModel o1, CountryCodeModel o2) {
                        return o1.getCountry().compareTo(o2.getCountry());
                    }
                });
                Log.e("LISTCOUNTRY", listOfCountryCodes.toString());
                // The adapter is filled from the same sorted list, so a spinner position equals an
                // index in listOfCountryCodes; setEmptyDefault and the watcher rely on that match.
                mCountrySpinnerAdapter.addAll(listOfCountryCodes);
                setEmptyDefault(DEFAULT_COUNTRY);
            }
        };

        CountryCodeSyncManager.getListOfCountryCodes(REQUEST_ID_COUNTRY_CODES, getActivity(), mHandler,
                countryCodesSyncListener);
    }


    @Override
    public void retryRequest(int requestId) {
        super.retryRequest(requestId);
        // A failed country list is fetched again. Otherwise retrying clicks submit again, so
        // validation runs again before another OTP request.
        if (requestId == REQUEST_ID_COUNTRY_CODES) {
            getListOfCountryCodes();
        } else {
            submitButton.performClick();
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Formats input as the user types, then re-parses it to follow the number's own region and to
     * report validity changes.
     */
    private class PhoneNumberWatcher extends PhoneNumberFormattingTextWatcher {
        /**
         * Starts false, so text that stays invalid raises nothing. Only flips are reported:
         * completing a valid number sends true, which is ignored, and deleting a digit then sends
         * false and shows the snack bar.
         */
        private boolean lastValidity;

        public PhoneNumberWatcher() {
        }

        public PhoneNumberWatcher(String countryCode) {
            super(countryCode);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The parent class formats the text for this watcher's region before the number is
            // re-parsed.
            super.onTextChanged(s, start, before, count);
            String iso = null;
            try {
                if (mSelectedCountry != null) {
                    iso = mSelectedCountry.getIso();
                }
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(s.toString(), iso);
                // The parsed number's own region can differ from the spinner. For example, typing
                // "+44 20 ..." while on US yields "GB" and moves the spinner, which in turn runs
                // the spinner listener and replaces the watcher and hint.
                iso = phoneNumberUtil.getRegionCodeForNumber(phoneNumber);
                if (iso != null) {
                    int countryIdx = indexOfIso(iso);
                    // A region missing from the list, or a list not loaded yet, leaves the
                    // selection.
                    if (countryIdx >= 0) {
                        mCountryCodeSpinner.setSelection(countryIdx);
                    }
                }
            } catch (NumberParseException e) {

            }
            if (mIntlPhoneInputListener != null) {
                boolean validity = isValid();
                // The current validity is computed on every change and stored in lastValidity, but
                // done is called only when it differs from the last stored value.
                if (validity != lastValidity) {
                    mIntlPhoneInputListener.done(mPhoneNumberEditText, validity);
                }
                lastValidity = validity;
            }
        }
    }

    /**
     * Callback that receives a number's validity. The fragment's own listener only acts when the
     * number is invalid.
     */
    public interface IntlPhoneInputListener {
        void done(View view, boolean isValid);
    }

    /**
     * Dropping the list makes indexOfIso return -1, so later lookups leave the spinner selection
     * unchanged.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCountrySpinnerAdapter = null;
        listOfCountryCodes = null;
    }
}
