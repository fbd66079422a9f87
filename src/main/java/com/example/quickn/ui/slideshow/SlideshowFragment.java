/*
 * Shows a label from SlideshowViewModel and two date views that both start at today's date in
 * yyyy-MM-dd form. Tapping a date view stores which one was tapped in s_gbn and opens a
 * DatePickerFragment seeded with today. The picked date comes back through ondate and is written
 * to the view that s_gbn names, so s_gbn must be set before the picker opens.
 */
package com.example.quickn.ui.slideshow;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.quickn.DatePickerFragment;
import com.example.quickn.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SlideshowFragment extends Fragment implements View.OnClickListener {
    private SlideshowViewModel slideshowViewModel;
    private View root;
    /**
     * Says which date view the next picked date goes to, "1" or "2"; onClick sets it before the
     * picker opens and ondate reads it.
     */
    private String s_gbn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        slideshowViewModel = new ViewModelProvider(this).get(SlideshowViewModel.class);
        root = inflater.inflate(R.layout.fragment_slideshow, container, false);
        final TextView textView = root.findViewById(R.id.text_home);
        slideshowViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);
            }
        });
        //현재 날짜 구하기
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat mFormat_year = new SimpleDateFormat("yyyy");
        SimpleDateFormat mFormat_month = new SimpleDateFormat("MM");
        SimpleDateFormat mFormat_date = new SimpleDateFormat("dd");
        // Three formatters are joined into yyyy-MM-dd, the same form onDateSet produces, so both
        // views show dates in one format.
        String strDay_1 = mFormat_year.format(mReDate) + "-" + mFormat_month.format(mReDate) + "-" + mFormat_date.format(mReDate);

        TextView txtdte1 = root.findViewById(R.id.txtdte1);
        txtdte1.setOnClickListener(this);
        TextView txtdte2 = root.findViewById(R.id.txtdte2);
        txtdte2.setOnClickListener(this);
        Button msearch = root.findViewById(R.id.mcdmsearch); msearch.setOnClickListener(this);

        txtdte1.setText(strDay_1);
        txtdte2.setText(strDay_1);

        return root;
    }


    /**
     * Receives the picked date from the dialog and writes it to the view chosen by s_gbn.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month argument is zero-based, so 1 is added; single digits get a leading zero, so
        // month 8 and day 3 give "09" and "03".
        String s_month = String.valueOf(month + 1); if(s_month.length() == 1) s_month = "0" + s_month;
        String s_day = String.valueOf(dayOfMonth); if(s_day.length() == 1) s_day = "0" + s_day;

        if (s_gbn.equals("1")) {
            TextView txtdte1 = (TextView) root.findViewById(R.id.txtdte1);
            txtdte1.setText(String.valueOf(year) + "-" + s_month + "-" + s_day);
        } else {
            TextView txtdte2 = (TextView) root.findViewById(R.id.txtdte2);
            txtdte2.setText(String.valueOf(year) + "-" + s_month + "-" + s_day);
        }
        }
    };

    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based as well, matching the value onDateSet receives.
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);

        // The dialog is shown through the activity's fragment manager, so the fragment must be
        // attached to an activity when a date view is tapped.
        date.show(getActivity().getSupportFragmentManager(), "Date Picker");

    }

    /**
     * Records the tapped view in s_gbn before calling showDatePicker so the callback knows its
     * target; other view ids do nothing here.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtdte1:
                s_gbn = "1";
                showDatePicker();
                break;
            case R.id.txtdte2:
                s_gbn = "2";
                showDatePicker();
                break;
        }

    }
}
