package com.fourmob.datetimepicker.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;

/**
 * Stand-in for the date-time picker library's time dialog (the library is not served): the
 * platform's TimePickerDialog with the members the app calls.
 */
public class RadialTimePickerDialog extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeSet(RadialTimePickerDialog view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hour;
    private int minute;
    private boolean is24Hour;
    private String doneText;

    public static RadialTimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24Hour) {
        RadialTimePickerDialog dialog = new RadialTimePickerDialog();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        dialog.is24Hour = is24Hour;
        return dialog;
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
        TimePickerDialog dialog = new TimePickerDialog(getActivity(),
                (picker, h, m) -> listener.onTimeSet(this, h, m), hour, minute, is24Hour);
        if (doneText != null) {
            dialog.setButton(TimePickerDialog.BUTTON_POSITIVE, doneText, dialog);
        }
        return dialog;
    }
}
