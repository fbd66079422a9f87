/*
 * Shows a screen with a title bound to KongViewModel's LiveData, two date fields and a search
 * button. Both date fields start at today's date as yyyy-MM-dd. Tapping a date field stores which
 * one was tapped in s_gbn and opens a DatePickerFragment. The picker reports back through ondate,
 * which writes the chosen date into the field that s_gbn selects, finding it through the root view
 * kept from onCreateView.
 */
package com.example.quickn.ui.kong;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.quickn.DatePickerFragment;
import com.example.quickn.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class KongFragment extends Fragment implements  View.OnClickListener{

    private KongViewModel kongViewModel;
    private View root;
    /**
     * Holds "1" for the first date field or "2" for the second. onClick sets it just before
     * opening the picker, so ondate fills the field tapped last; any value other than "1" goes to
     * the second field.
     */
    private String s_gbn;

    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // The picker's month is zero-based, so 1 is added. Month and day are then padded to
            // two digits to match the yyyy-MM-dd text set in onCreateView; for example, month 2
            // and day 5 become "03" and "05".
            String s_month=String.valueOf((month+1));
            if(s_month.length()==1){
                s_month="0"+s_month;
            }
            String s_day=String.valueOf((dayOfMonth));
            if(s_day.length()==1){
                s_day="0"+s_day;
            }

            if(s_gbn.equals("1")) {
                TextView txtdte11=(TextView) root.findViewById(R.id.txtdte1);
                txtdte11.setText(String.valueOf(year)+"-"+s_month+"-"+s_day);
            }else{
                TextView txtdte22=(TextView) root.findViewById(R.id.txtdte2);
                txtdte22.setText(String.valueOf(year)+"-"+s_month+"-"+s_day);
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kongViewModel = new ViewModelProvider(this).get(KongViewModel.class);
        // Kept in a field because ondate looks up the date fields through it after this method has
        // returned.
        root = inflater.inflate(R.layout.fragment_kong, container, false);

        final TextView textView = root.findViewById(R.id.text_home);
        kongViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });


        // All three patterns format one Date, so year, month and day come from the same instant;
        // MM and dd already give two digits, as ondate does.
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat CurYearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat CurMonthFormat = new SimpleDateFormat("MM");
        SimpleDateFormat CurDayFormat = new SimpleDateFormat("dd");
        String year_txt = CurYearFormat.format(date);
        String month_txt = CurMonthFormat.format(date);
        String day_txt = CurDayFormat.format(date);
        String strCurDate = year_txt+"-"+month_txt+"-"+day_txt;

        //날자
        TextView txtdte1 = (TextView) root.findViewById(R.id.txtdte1);
        txtdte1.setOnClickListener(this);
        TextView txtdte2 = (TextView) root.findViewById(R.id.txtdte2);
        txtdte2.setOnClickListener(this);

        //조회
        Button cmdsearch = (Button) root.findViewById(R.id.mcdmsearch);
        cmdsearch.setOnClickListener(this);


        txtdte1.setText(strCurDate);
        txtdte2.setText(strCurDate);

        return root;
    }

    /**
     * The picker always opens on the current date, not on the tapped field's text. The month stays
     * zero-based in the bundle, and ondate is passed as the callback that receives the choice.
     */
    private void showDatePicker(){
        DatePickerFragment newFragment = new DatePickerFragment();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        newFragment.setArguments(args);
        newFragment.setCallBack(ondate);
        newFragment.show(getActivity().getSupportFragmentManager(), "Date Picker");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtdte1:
                s_gbn="1";
                showDatePicker();
                break;
            case R.id.txtdte2:
                s_gbn="2";
                showDatePicker();
                break;

        }
    }
}
