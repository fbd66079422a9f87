/*
 * Lists orders for a date range as a table and opens the Orderupdate activity for rows in one of
 * three statuses. Two text views hold the start and end dates; they start at today and are changed
 * through a date picker whose result is routed by s_gbn. order_search clears the table, adds a
 * header row and starts CheckTypesTask1. The task's background step fetches JSON into jsonString1,
 * and its main-thread finish turns each array element into a row. The fetch runs on every onResume
 * and on each press of the search button, so returning from the edit screen reloads the list.
 */
package com.example.quickn.ui.use;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.quickn.DatePickerFragment;
import com.example.quickn.MyApp;
import com.example.quickn.Orderupdate;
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

public class UseFragment extends Fragment implements View.OnClickListener {
	private UseViewModel useViewModel;
	private View root;
	/**
	 * Holds "1" or "2", set by onClick just before the picker opens, so ondate knows which date
	 * view to fill; it stays null until a date view is tapped.
	 */
	private String s_gbn;
	/**
	 * Carries the response body from the background step to the main-thread step; an empty string
	 * means there is nothing to show.
	 */
	private String jsonString1 = "";
	/**
	 * Keeps the most recent fetch so that a new search can cancel one that is still running.
	 */
	private CheckTypesTask1 task;
	/**
	 * Holds the F_SEQ value of the tapped row and is set just before Orderupdate is started; being
	 * static, it can be read without a reference to this fragment.
	 */
	public static String u_seq = "";

	public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
		useViewModel = new ViewModelProvider(this).get(UseViewModel.class);
		root = inflater.inflate(R.layout.fragment_use, container, false);

		final TextView textView = root.findViewById(R.id.text_home);
		// Observing with the view's lifecycle owner stops updates once this view is destroyed,
		// even while the fragment object lives on.
		useViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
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
		// Both date views start as today's date in yyyy-MM-dd form, the same form ondate writes
		// and order_asyncsearch sends as dte1 and dte2.
		String strDay_1 = mFormat_year.format(mReDate) + "-" + mFormat_month.format(mReDate) + "-" + mFormat_date.format(mReDate);

		TextView txtdte1 = root.findViewById(R.id.txtdte1); txtdte1.setOnClickListener(this);
		TextView txtdte2 = root.findViewById(R.id.txtdte2); txtdte2.setOnClickListener(this);

		txtdte1.setText(strDay_1);
		txtdte2.setText(strDay_1);

		Button msearch = root.findViewById(R.id.mcdmsearch);
		msearch.setOnClickListener(this);

		return root;
	}

	/**
	 * Reloads on every return to this screen, including after the Orderupdate activity closes, so
	 * changed orders show their new values.
	 */
	public void onResume() {
		super.onResume();
		order_search();
	}

	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			// DatePicker months run from 0, hence the plus one; single digits get a leading zero,
			// so month 2 and day 5 become "03" and "05".
			String s_month = String.valueOf(month + 1); if(s_month.length() == 1) s_month = "0" + s_month;
			String s_day = String.valueOf(dayOfMonth); if(s_day.length() == 1) s_day = "0" + s_day;

			// Any value other than "1" writes the end date.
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
		// Calendar.MONTH is zero-based too, the same convention onDateSet receives.
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/**
		 * Set Call back to capture selected date
		 */
		date.setCallBack(ondate);
		date.show(getActivity().getSupportFragmentManager(), "Date Picker");
	}

	/**
	 * Runs one order fetch off the main thread while a progress dialog is shown. doInBackground
	 * fills jsonString1, and onPostExecute builds the rows from it on the main thread. The dialog
	 * is created with the task object, inside order_search.
	 */
	private class CheckTypesTask1 extends AsyncTask<String, Integer, Double> {
		ProgressDialog asyncDialog = new ProgressDialog(getActivity());
		@Override
		protected void onPreExecute() {
			// 비동기 작업시작
			asyncDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// With no dimming, a transparent background and bottom gravity, the dialog leaves the
			// table behind it visible.
			asyncDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			asyncDialog.getWindow().setGravity(Gravity.BOTTOM);
			asyncDialog.setMessage("조회중입니다...");
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Double doInBackground(String... params) {
			order_asyncsearch();
			return null;
		}

		/**
		 * Called only for a task that was not cancelled; a cancelled task goes to onCancelled
		 * instead, so a superseded fetch adds no rows.
		 */
		@Override
		protected void onPostExecute(Double result) {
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

	private void order_search() {
		TableLayout tl = (TableLayout) root.findViewById(R.id.TableLayout1);
		// Removes every row, header included, so each search starts from an empty table.
		tl.removeViews(0, tl.getChildCount());

		TableRow tr_head = new TableRow(getActivity());
		tr_head.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 2.0f));

		// This empty, zero-width first column matches the hidden F_SEQ column that starts each
		// data row.
		TextView ot1 = new TextView(getActivity());
		ot1.setText("");
		ot1.setBackgroundResource(R.color.color_halfhalfgray);
		ot1.setTextAppearance(getActivity(), R.style.HeaderText);
		ot1.setSingleLine(); ot1.setWidth(0);
		ot1.setTextSize(16);
		ot1.setGravity(Gravity.CENTER_VERTICAL);
		tr_head.addView(ot1);

		TextView ot2 = new TextView(getActivity());
		ot2.setText("구분");
		ot2.setBackgroundResource(R.color.color_halfhalfgray);
		ot2.setTextAppearance(getActivity(), R.style.HeaderText);
		ot2.setSingleLine(); ot2.setWidth(300);
		ot2.setTextSize(16);
		ot2.setGravity(Gravity.CENTER_VERTICAL);
		tr_head.addView(ot2);

		TextView ot3 = new TextView(getActivity());
		ot3.setText("픽업지");
		ot3.setBackgroundResource(R.color.color_halfhalfgray);
		ot3.setTextAppearance(getActivity(), R.style.HeaderText);
		ot3.setSingleLine(); ot3.setWidth(500);
		ot3.setTextSize(16);
		ot3.setGravity(Gravity.CENTER_VERTICAL);
		tr_head.addView(ot3);

		TextView ot5 = new TextView(getActivity());
		ot5.setText("도착지");
		ot5.setBackgroundResource(R.color.color_halfhalfgray);
		ot5.setTextAppearance(getActivity(), R.style.HeaderText);
		ot5.setWidth(500);
		ot5.setTextSize(16);
		ot5.setSingleLine();
		ot5.setGravity(Gravity.CENTER_VERTICAL);
		tr_head.addView(ot5);

		TextView ot6 = new TextView(getActivity());
		ot6.setText("금액");
		ot6.setBackgroundResource(R.color.color_halfhalfgray);
		ot6.setTextAppearance(getActivity(), R.style.HeaderText);
		ot6.setSingleLine(); ot6.setWidth(250);
		ot6.setTextSize(16);
		ot6.setGravity(Gravity.CENTER_VERTICAL);
		tr_head.addView(ot6);

		TextView ot7 = new TextView(getActivity());
		ot7.setText("접수시간");
		ot7.setBackgroundResource(R.color.color_halfhalfgray);
		ot7.setTextAppearance(getActivity(), R.style.HeaderText);
		ot7.setSingleLine(); ot7.setWidth(250);
		ot7.setTextSize(16);
		ot7.setGravity(Gravity.CENTER_VERTICAL);
		tr_head.addView(ot7);

		TextView ot8 = new TextView(getActivity());
		ot8.setText("배송기사");
		ot8.setBackgroundResource(R.color.color_halfhalfgray);
		ot8.setTextAppearance(getActivity(), R.style.HeaderText);
		ot8.setSingleLine(); ot8.setWidth(300);
		ot8.setTextSize(16);
		ot8.setGravity(Gravity.CENTER_VERTICAL);
		tr_head.addView(ot8);

		TextView ot9 = new TextView(getActivity());
		ot9.setText("핸드폰");
		ot9.setBackgroundResource(R.color.color_halfhalfgray);
		ot9.setTextAppearance(getActivity(), R.style.HeaderText);
		ot9.setSingleLine(); ot9.setWidth(300);
		ot9.setTextSize(16);
		ot9.setGravity(Gravity.CENTER_VERTICAL);
		tr_head.addView(ot9);

		tl.addView(tr_head);

		// Cancelling a still-running earlier task makes it skip onPostExecute, so two quick
		// searches do not both append rows to the fresh table.
		if (task != null) task.cancel(true);
		task = new CheckTypesTask1();
		task.execute(); //비동기로 자료수신
	}

	private void order_asyncsearch() { //비동기
		// Cleared first, so that an exception below or a non-200 reply leaves it empty and
		// order_asyncsearchend adds nothing.
		jsonString1 = "";

		StringBuilder html = new StringBuilder();
		URL url;
		HttpURLConnection conn;
		String requestUrl;
		BufferedReader br;

		// The date range is read from the two date views as currently shown, in yyyy-MM-dd form.
		String param_dte1 = ((TextView) root.findViewById(R.id.txtdte1)).getText().toString();
		String param_dte2 = ((TextView) root.findViewById(R.id.txtdte2)).getText().toString();

		MyApp myApp = (MyApp) root.getContext().getApplicationContext();

		try {
			// The value of myApp.get_m_F_SEQ() and both dates go into the query string as seq,
			// dte1 and dte2.
			requestUrl = "http://quick-order.example/admin/cust/orderuse.asp?seq=" + myApp.get_m_F_SEQ() + "&dte1=" + param_dte1 + "&dte2=" + param_dte2;
			url = new URL(requestUrl);
			conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {
				// Connecting and reading each wait at most 10 seconds before throwing, which ends
				// the fetch through the catch below.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setUseCaches(false);
				// 연결되었으면.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					// Reads the whole body line by line and ends each line with a newline; JSON
					// parsing later skips that whitespace.
					for (;;) {
						// 웹상에 보여지는 텍스트를 라인단위로 읽어 저장.
						String line = br.readLine();
						if (line == null)
							break;
						// 읽은 텍스트 라인을 html 버퍼에 추가.
						html.append(line + "\n");
					}
					br.close();
				}
				conn.disconnect();
			}
		} catch (Exception ex) {
			return;
		}
		jsonString1 = html.toString();
	}

	private void order_asyncsearchend() { //비동기 end
		// Returns without adding rows when nothing was fetched or the fragment is no longer
		// attached to an activity.
		if(jsonString1.equals("") || getActivity() == null){
			return;
		}else{

			TableLayout tl = (TableLayout) root.findViewById(R.id.TableLayout1);

			try {
				// The reply must be a JSON array of objects. Each getString below throws if its
				// key is missing, which stops the loop, keeps the rows already added and shows the
				// exception text.
				JSONArray ja = new JSONArray(jsonString1);
				int ja_len = ja.length();
				for (int i = 0; i < ja_len; i++) {
					JSONObject order = ja.getJSONObject(i);
					TableRow tr = new TableRow(getActivity());
					tr.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,2.0f));
					tr.setClickable(true);

					// Column 0 holds F_SEQ with zero width and tiny text, so it is effectively
					// hidden; the click handler reads it back as child 0, so the column order must
					// not change.
					final TextView ot1 = new TextView(getActivity());
					ot1.setText(order.getString("F_SEQ"));
					ot1.setBackgroundResource(R.drawable.border);
					ot1.setTextAppearance(getActivity(), R.style.HeaderText);
					ot1.setSingleLine();
					ot1.setWidth(0);
					ot1.setTextSize(1);
					ot1.setGravity(Gravity.CENTER_VERTICAL);
					tr.addView(ot1);

					// Column 1 holds the status name that the click handler checks.
					final TextView ot2 = new TextView(getActivity());
					ot2.setText(order.getString("f_statusnm"));
					ot2.setBackgroundResource(R.drawable.border);
					ot2.setTextAppearance(getActivity(), R.style.HeaderText);
					ot2.setSingleLine();
					ot2.setWidth(300);
					ot2.setTextSize(15);
					ot2.setGravity(Gravity.CENTER_VERTICAL);
					tr.addView(ot2);

					final TextView ot3 = new TextView(getActivity());
					ot3.setText(String.valueOf(order.getString("f_cust_addr1")));
					ot3.setBackgroundResource(R.drawable.border);
					ot3.setTextAppearance(getActivity(), R.style.HeaderText);
					ot3.setSingleLine(); ot3.setWidth(500);
					ot3.setTextSize(15);
					ot3.setGravity(Gravity.CENTER_VERTICAL);
					tr.addView(ot3);

					final TextView ot5 = new TextView(getActivity());
					ot5.setText(String.valueOf(order.getString("f_cust_addr2")));
					ot5.setBackgroundResource(R.drawable.border);
					ot5.setTextAppearance(getActivity(), R.style.HeaderText);
					ot5.setSingleLine();
					ot5.setWidth(500);
					ot5.setTextSize(15);
					ot5.setGravity(Gravity.CENTER_VERTICAL);
					tr.addView(ot5);

					final TextView ot6 = new TextView(getActivity());
					ot6.setText(String.valueOf(order.getString("F_ORDER_TOTFEE")));
					ot6.setBackgroundResource(R.drawable.border);
					ot6.setTextAppearance(getActivity(), R.style.HeaderText);
					ot6.setSingleLine(); ot6.setWidth(250);
					ot6.setTextSize(15);
					ot6.setGravity(Gravity.CENTER_VERTICAL);
					tr.addView(ot6);

					final TextView ot7 = new TextView(getActivity());
					ot7.setText(String.valueOf(order.getString("F_ORDER_TIME")));
					ot7.setBackgroundResource(R.drawable.border);
					ot7.setTextAppearance(getActivity(), R.style.HeaderText);
					ot7.setSingleLine(); ot7.setWidth(300);
					ot7.setTextSize(15);
					ot7.setGravity(Gravity.CENTER_VERTICAL);
					tr.addView(ot7);

					final TextView ot8 = new TextView(getActivity());
					ot8.setText(String.valueOf(order.getString("F_KISA_NM")));
					ot8.setBackgroundResource(R.drawable.border);
					ot8.setTextAppearance(getActivity(), R.style.HeaderText);
					ot8.setSingleLine(); ot8.setWidth(300);
					ot8.setTextSize(15);
					ot8.setGravity(Gravity.CENTER_VERTICAL);
					tr.addView(ot8);

					final TextView ot9 = new TextView(getActivity());
					ot9.setText(String.valueOf(order.getString("F_KISA_HPNO")));
					ot9.setBackgroundResource(R.drawable.border);
					ot9.setTextAppearance(getActivity(), R.style.HeaderText);
					ot9.setSingleLine(); ot9.setWidth(300);
					ot9.setTextSize(15);
					ot9.setGravity(Gravity.CENTER_VERTICAL);
					tr.addView(ot9);

					tl.addView(tr);

					// The listener reads the row's own child views, so each row acts on the values
					// shown in it.
					tr.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							TableRow view = (TableRow) v;

							TextView tv0 = (TextView) view.getChildAt(0);
							TextView tv1 = (TextView) view.getChildAt(1);

							// 접수/대기/예약 상태만 수정 화면으로 이동
							if (tv1.getText().toString().equals("접수") || tv1.getText().toString().equals("대기") || tv1.getText().toString().equals("예약")) {

							} else {
								Toast.makeText(getActivity(), "배차된 상태입니다", Toast.LENGTH_SHORT).show();
								return;
							}

							// Reached only for the three listed statuses; stores the row's F_SEQ
							// in the static field before starting the Orderupdate activity.
							u_seq = tv0.getText().toString();

							final Intent orderIntent = new Intent(getActivity(), Orderupdate.class);
							startActivity(orderIntent);
						}
					});
				}

			} catch (JSONException e) {
				Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The search button reloads the list; a date view records which field the picker fills and
	 * then opens the picker.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mcdmsearch :
				order_search();
				break;
			case R.id.txtdte1 :
				s_gbn = "1";
				showDatePicker();
				break;
			case R.id.txtdte2 :
				s_gbn = "2";
				showDatePicker();
				break;
		}
	}
}
