package de.dorrito.mall.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Dialog fragment that shows a date picker limited to a maximum date and forwards the selected date to a listener
 */

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Only epoch millis go into the arguments, which the framework keeps across recreation;
     * onCreate rebuilds both Calendars from them in the default time zone.
     */
    private static final String KEY_DATE_CURRENT = "DatePickerDialogFragment.KEY_DATE_CURRENT";
    private static final String KEY_DATE_MAX = "DatePickerDialogFragment.KEY_DATE_MAX";

    private Calendar cStartDate;
    private Calendar cMaxDate;

    // The callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener listener;


    /**
     * Creates a new instance of this fragment
     *
     * @param startDate     initial date to be displayed in date picker (eg., currently selected date). If null, then current date will be used by default.
     * @param maxDate       maximum date to be displayed in date picker (eg., can not select a date later than max date). If null, then current date will be used by default.
     */
    public static DatePickerDialogFragment newInstance(Calendar startDate, Calendar maxDate) {
        DatePickerDialogFragment newFragment = new DatePickerDialogFragment();

        if (startDate == null) {
            startDate = Calendar.getInstance();
        }
        if (maxDate == null ) {
            maxDate = Calendar.getInstance();
        }

        // Clamps the start date to the max date so the picker never opens past it; this changes
        // the caller's startDate object in place.
        if (startDate.after(maxDate)) {
            startDate.setTimeInMillis(maxDate.getTimeInMillis());
        }

        Bundle args = new Bundle();
        args.putLong(KEY_DATE_CURRENT, startDate.getTimeInMillis());
        args.putLong(KEY_DATE_MAX, maxDate.getTimeInMillis());
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parse arguments given in newInstance method
        Bundle args = getArguments();
        // Without arguments cStartDate and cMaxDate stay null and onCreateDialog fails, so create
        // this fragment through newInstance.
        if (args != null) {
            cStartDate = Calendar.getInstance();
            cStartDate.setTimeInMillis(args.getLong(KEY_DATE_CURRENT));
            cMaxDate = Calendar.getInstance();
            cMaxDate.setTimeInMillis(args.getLong(KEY_DATE_MAX));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the start date as the initial date in the picker
        int year = cStartDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), which is also what DatePickerDialog
        // expects, so no adjustment is made.
        int month = cStartDate.get(Calendar.MONTH);
        int day = cStartDate.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog fragment = new DatePickerDialog(getActivity(), this, year, month, day);
        fragment.getDatePicker().setMaxDate(cMaxDate.getTimeInMillis());
        return fragment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The listener is not kept in arguments or saved state; after recreation, selections are
        // dropped until setOnDateSetListener is called again.
        if (listener != null) {
            listener.onDateSet(datePicker, year, month, day);
        }
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }
}
