/*
 * Shows a DatePickerDialog as a DialogFragment. It opens on the year, month and day passed in the
 * arguments and reports the chosen date to the listener set beforehand.
 */
package com.example.quickn;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener ondateSet;

    /**
     * The listener lives only in this instance's field, so it must be set on each new instance
     * before the dialog is created.
     */
    public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
        ondateSet = ondate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The month is zero-based, as DatePickerDialog expects, and Bundle.getInt reads a missing
        // key as 0.
        return new DatePickerDialog(getActivity(), ondateSet,
                args.getInt("year"), args.getInt("month"), args.getInt("day"));
    }
}
