/*
 * Lets the user pick a date range and lists orders with their amounts and mileage, fetched from a
 * server for that range, in a table. The two date fields start at today and change through a
 * DatePickerFragment, with s_gbn telling the ondate callback which field to fill. The search
 * button clears the table, adds a header row and starts CheckTypesTask1. Its background step calls
 * order_asyncsearch, which sends both dates and the app's stored seq value and keeps the raw
 * response in jsonString1. Its post-execute step calls order_asyncsearchend, which parses that
 * text as a JSON array and appends one table row per element.
 */
package com.example.quickn.ui.mile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.quickn.DatePickerFragment;
import com.example.quickn.MyApp;
import com.example.quickn.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MileFragment extends Fragment implements  View.OnClickListener {
    private MileViewModel mileViewModel;
    private View root;
    /**
     * Holds "1" for the first date field or "2" for the second. onClick sets it just before
     * opening the picker, so ondate fills the field tapped last; any other value goes to the
     * second field.
     */
    private String s_gbn;
    /**
     * Raw response body handed from the background fetch to the rendering on the UI thread. It is
     * emptied at the start of each fetch and stays empty when the request throws or the status is
     * not 200; order_asyncsearchend treats that as nothing to show.
     */
    private String jsonString1 = "";
    /**
     * Latest search task, kept so that a new search can cancel one still running.
     */
    private CheckTypesTask1 task;

    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // The month is zero-based, so 1 is added, and both parts are padded to two digits; for
            // example, month 2 and day 5 become "03" and "05". The result is the same yyyy-MM-dd
            // text that order_asyncsearch later sends to the server.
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
        mileViewModel = new ViewModelProvider(this).get(MileViewModel.class);
        // Kept in a field because ondate, the search methods and the task's callbacks all find
        // their views through it after this method has returned.
        root = inflater.inflate(R.layout.fragment_mile, container, false);
        final TextView textView = root.findViewById(R.id.text_home);
        mileViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });


        // All three patterns format one Date, so year, month and day come from the same instant
        // and already have two digits for month and day.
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


        txtdte1.setText(strCurDate);
        txtdte2.setText(strCurDate);

        Button cmdsrch = (Button) root.findViewById(R.id.mcdmsearch);
        cmdsrch.setOnClickListener(this);
        return root;
    }

    /**
     * The picker always opens on the current date, not on the tapped field's text. The month stays
     * zero-based in the bundle, and ondate receives the choice.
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


    private void order_search(){
        // removeViews from index 0 across the full child count drops every row, including the
        // previous header, so each search starts from an empty table.
        TableLayout tl = (TableLayout) root.findViewById(R.id.TableLayout1);
        int rowCount = tl.getChildCount();
        tl.removeViews(0, rowCount);

        TableRow row = new TableRow(getActivity());
        // Both dimensions are FILL_PARENT with a weight of 2.0, the same parameters the data rows
        // use.
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT, 2.0f);
        row.setLayoutParams(lp);

        // The four header cells differ only in text and width; setWidth takes pixels, so the
        // widths of 300, 500, 250 and 250 are not scaled by screen density.
        TextView sTextViews1 = new TextView(getActivity());
        sTextViews1.setText("날짜");
        sTextViews1.setBackgroundResource(R.color.color_halfhalfgray);
        sTextViews1.setTextAppearance(getActivity(), R.style.HeaderText);
        sTextViews1.setSingleLine();
        sTextViews1.setWidth(300);
        sTextViews1.setTextSize(16);
        sTextViews1.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(sTextViews1);

        TextView sTextViews2 = new TextView(getActivity());
        sTextViews2.setText("도착지");
        sTextViews2.setBackgroundResource(R.color.color_halfhalfgray);
        sTextViews2.setTextAppearance(getActivity(), R.style.HeaderText);
        sTextViews2.setSingleLine();
        sTextViews2.setWidth(500);
        sTextViews2.setTextSize(16);
        sTextViews2.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(sTextViews2);

        TextView sTextViews3 = new TextView(getActivity());
        sTextViews3.setText("금액");
        sTextViews3.setBackgroundResource(R.color.color_halfhalfgray);
        sTextViews3.setTextAppearance(getActivity(), R.style.HeaderText);
        sTextViews3.setSingleLine();
        sTextViews3.setWidth(250);
        sTextViews3.setTextSize(16);
        sTextViews3.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(sTextViews3);

        TextView sTextViews4 = new TextView(getActivity());
        sTextViews4.setText("마일리지");
        sTextViews4.setBackgroundResource(R.color.color_halfhalfgray);
        sTextViews4.setTextAppearance(getActivity(), R.style.HeaderText);
        sTextViews4.setSingleLine();
        sTextViews4.setWidth(250);
        sTextViews4.setTextSize(16);
        sTextViews4.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(sTextViews4);




        // The header goes in before the task starts, so it is visible while the results load.
        tl.addView(row);
        //비동기 ++++++++

        if (task != null) task.cancel(true);
        task = new CheckTypesTask1();
        task.execute();

        //비동기 ---------
    }

    /**
     * The String parameters and Double result carry nothing, and doInBackground returns null; the
     * data travels through jsonString1 instead.
     */
    private class CheckTypesTask1 extends AsyncTask<String, Integer, Double> {
        /**
         * Built when the task object is created in order_search, on the UI thread, using the host
         * activity as context.
         */
        ProgressDialog asyncDialog = new ProgressDialog(
                getActivity());
        @Override
        protected void onPreExecute() {

            // Removing the dim and making the background transparent, with the dialog placed at
            // the bottom, leaves the table header visible while the loading message shows.
            asyncDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            asyncDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            asyncDialog.getWindow().setGravity(Gravity.BOTTOM);


            asyncDialog.setMessage("조회중입니다...");
            // show dialog
            asyncDialog.show();

            super.onPreExecute();
        }
        @Override
        protected Double doInBackground(String... str) {
            order_asyncsearch();
            return null;
        }
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Double result) {
            // The dialog is dismissed before rendering, so it is gone even if order_asyncsearchend
            // returns early or shows a parse-error toast.
            asyncDialog.dismiss();

            order_asyncsearchend();
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            asyncDialog.dismiss();
            super.onCancelled();
        }
    }

    private void order_asyncsearch() {
        // Cleared first, so a failed or non-200 request leaves it empty rather than holding the
        // previous search's response.
        jsonString1 = "";
        TextView txtdte1 = (TextView) root.findViewById(R.id.txtdte1);
        String order_date1 = txtdte1.getText().toString();
        TextView txtdte2 = (TextView) root.findViewById(R.id.txtdte2);
        String order_date2 = txtdte2.getText().toString();

        // The seq value comes from the application object, so it must be set there before a search
        // is run.
        MyApp myApp = (MyApp)root.getContext().getApplicationContext();
        URL url = null;
        HttpURLConnection http = null;
        BufferedReader br = null;
        StringBuilder html = new StringBuilder();
        try {
            // The date texts are appended to the query string exactly as the fields display them,
            // in yyyy-MM-dd form.
            url = new URL("http://app-server.example/admin/cust/ordermile.asp?seq="+myApp.get_m_F_SEQ()+"&dte1="+order_date1+"&dte2="+order_date2);
            http = (HttpURLConnection) url.openConnection();
            if( http != null ){
                // Connect and read each time out after 10 seconds. A timeout throws, and the catch
                // below then leaves jsonString1 empty.
                http.setConnectTimeout(10000);
                http.setReadTimeout(10000);
                http.setUseCaches(false);

                // Only a 200 response is read; any other status leaves html empty, so jsonString1
                // becomes an empty string.
                if( http.getResponseCode() == HttpURLConnection.HTTP_OK )
                {
                    // 서버로부터 데이터 취득
                    br = new BufferedReader( new InputStreamReader( http.getInputStream() ));
                    // readLine strips line endings, so each line gets "\n" back, and the loop ends
                    // when readLine returns null at the end of the stream.
                    while( true )
                    {
                        // 라인 취득
                        String line = br.readLine();

                        // 라인 취득할 수 없으면(마지막까지) 종료
                        if( line == null )
                        {
                            break;
                        }
                        // 읽어 들인 라인을 버퍼에 저장
                        html.append( line + "\n" );
                    }
                    br.close();
                }
                http.disconnect();
            }
        }
        catch( Exception ex ){
            // Any exception returns at once, so jsonString1 keeps the empty value set at the top.
            return;
        }
        jsonString1 = html.toString();
    }

    @SuppressWarnings("deprecation")
    private void order_asyncsearchend(){
        // Nothing is drawn when the fetch produced no text or the fragment is no longer attached,
        // since the new rows and cells need the activity as context.
        if (jsonString1.equals("") || getActivity() == null) {
            return;
        }

        TableLayout tl = (TableLayout) root.findViewById(R.id.TableLayout1);
        try {
            // Expects a top-level JSON array of objects with the keys F_ORDER_DTE, F_CUST_ADDR2,
            // f_amt and f_amt1. getString throws JSONException when a key is missing. Because a
            // row is added only after all four cells are built, a failing element adds no partial
            // row, but rows for earlier elements stay in the table.
            JSONArray jArr = new JSONArray(jsonString1);
            int arraylength = jArr.length();
            for (int i = 0; i < arraylength; i++) {
                JSONObject json = jArr.getJSONObject(i);

                TableRow row = new TableRow(getActivity());
                // Matches the header row's parameters: FILL_PARENT in both dimensions with a
                // weight of 2.0.
                TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT, 2.0f); //row 속성

                row.setLayoutParams(lp);
                row.setClickable(true);

                // The cells follow the header's column order of date, destination, amount and
                // mileage, each with a border drawable and 15-point text.
                TextView sTextView = new TextView(getActivity());
                sTextView.setText(json.getString("F_ORDER_DTE"));
                sTextView.setBackgroundResource(R.drawable.border);
                sTextView.setTextAppearance(getActivity(), R.style.HeaderText);
                sTextView.setSingleLine();
                sTextView.setWidth(300);
                sTextView.setTextSize(15);
                sTextView.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(sTextView);

                TextView sTextView1 = new TextView(getActivity());
                sTextView1.setText(String.valueOf(json.getString("F_CUST_ADDR2")));
                sTextView1.setBackgroundResource(R.drawable.border);
                sTextView1.setTextAppearance(getActivity(), R.style.HeaderText);
                sTextView1.setSingleLine();
                sTextView1.setWidth(500);
                sTextView1.setTextSize(15);
                sTextView1.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(sTextView1);

                TextView sTextView2 = new TextView(getActivity());
                sTextView2.setText(String.valueOf(json.getString("f_amt")));
                sTextView2.setBackgroundResource(R.drawable.border);
                sTextView2.setTextAppearance(getActivity(), R.style.HeaderText);
                sTextView2.setSingleLine();
                sTextView2.setWidth(250);
                sTextView2.setTextSize(15);
                sTextView2.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(sTextView2);

                TextView sTextView3 = new TextView(getActivity());
                sTextView3.setText(String.valueOf(json.getString("f_amt1")));
                sTextView3.setBackgroundResource(R.drawable.border);
                sTextView3.setTextAppearance(getActivity(), R.style.HeaderText);
                sTextView3.setSingleLine();
                sTextView3.setWidth(300);
                sTextView3.setTextSize(15);
                sTextView3.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(sTextView3);

                tl.addView(row);

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            }

        }catch (JSONException e){
            // A parse failure, including non-JSON text from the server, shows the exception text
            // in a short toast and stops adding rows.
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The two date fields share the picker path, and s_gbn tells ondate where to write. The
        // search id runs order_search, which reads whatever dates the fields show at that moment.
        switch (v.getId()){
            case R.id.txtdte1:
                s_gbn="1";
                showDatePicker();
                break;
            case R.id.txtdte2:
                s_gbn="2";
                showDatePicker();
                break;
            case R.id.mcdmsearch:
                order_search();
                break;

        }
    }
}
