package com.fourmob.datetimepicker.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Stand-in for the date-time picker library's date dialog (the library is not served): the
 * platform's DatePickerDialog with the members the app calls.
 */
public class CalendarDatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(CalendarDatePickerDialog view, int year, int month, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private long minDate;
    private String doneText;

    /** A dialog on that day (the month 0-based) that hands the picked day to the listener. */
    public static CalendarDatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int dayOfMonth) {
        CalendarDatePickerDialog dialog = new CalendarDatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = dayOfMonth;
        return dialog;
    }

    /** The first day that can be picked. */
    public void setMinDate(int dayOfMonth, int month, int year) {
        Calendar min = Calendar.getInstance();
        min.set(year, month, dayOfMonth, 0, 0, 0);
        minDate = min.getTimeInMillis();
    }

    /** The confirm button's text. */
    public void setDoneText(String doneText) {
        this.doneText = doneText;
    }

    /** Whether a pick vibrates: the platform's dialog does not. */
    public void setVibrate(boolean vibrate) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                (picker, y, m, d) -> listener.onDateSet(this, y, m, d), year, month, day);
        if (minDate != 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (doneText != null) {
            dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, doneText, dialog);
        }
        return dialog;
    }
}
