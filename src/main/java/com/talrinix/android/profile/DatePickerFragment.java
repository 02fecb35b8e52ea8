/*
 * Shows a date picker dialog that cannot go past today. The owner registers one listener through
 * addDateListener and may clear it with removeDateListener. Tapping OK checks the picked date
 * against today minus the minimum_age integer resource and calls one of the two listener methods.
 * Every tap, OK or Cancel, dismisses the dialog, and with no listener set, OK just closes it.
 */
package com.talrinix.android.profile;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.talrinix.android.R;

import java.util.Calendar;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Date of birth picker. OK reports the picked date as dd/MM/yyyy, or onInvalidDOB when the user
 * would be younger than the minimum age; Cancel closes.
 */
public class DatePickerFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_cancel)
    TextView cancel;

    @BindView(R.id.tv_ok)
    TextView ok;

    @BindView(R.id.datePicker)
    DatePicker datePicker;

    /**
     * Only one listener is held; adding a new one replaces the previous one.
     */
    private DateChangeListener dateChangeListener;

    public interface DateChangeListener {
        void onDateSelected(String dateOfBirth);

        void onInvalidDOB();
    }

    public void addDateListener(DateChangeListener listener) {
        dateChangeListener = listener;
    }

    public void removeDateListener() {
        dateChangeListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_date_picker, container, false);
        ButterKnife.bind(this, mRootView);
        // Keeps dates after the current moment from being picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ok && dateChangeListener != null) {
            Calendar latestAllowed = Calendar.getInstance();
            // This is today's date moved back by minimum_age years; for example, with 18, any
            // birth date within the last 18 years is rejected.
            latestAllowed.add(Calendar.YEAR, -getResources().getInteger(R.integer.minimum_age));
            Calendar picked = Calendar.getInstance();
            // Only year, month and day are set, so the time of day stays at now. DatePicker months
            // count from 0, as Calendar months do.
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (picked.after(latestAllowed)) {
                dateChangeListener.onInvalidDOB();
            } else {
                // The month gets +1 because the picker counts from 0, so 5 March 1990 becomes
                // "05/03/1990".
                dateChangeListener.onDateSelected(String.format(Locale.US, "%02d/%02d/%04d",
                        datePicker.getDayOfMonth(), datePicker.getMonth() + 1, datePicker.getYear()));
            }
        }
        // Runs for every click, so Cancel and OK both close the dialog.
        dismiss();
    }
}
