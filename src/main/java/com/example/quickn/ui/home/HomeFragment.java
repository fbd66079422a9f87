/*
 * Runs a delivery-call order form. When the view is created, the fragment fills four spinners with
 * fixed choice lists, shows today's date, fills the sender fields from the customer profile held
 * by MyApp, and routes every clickable view to one onClick handler. The address-search activities
 * Postno2 and Postno3 hold their results in static fields. getPost and getPost1 copy those results
 * into the form, and getPost1 then asks the server for a fare through farecac. A WebView shows a
 * server map page for the sender address and reloads it on every resume. That page can send
 * coordinates back through the HybridApp bridge. The order button checks the required fields and
 * asks for confirmation, then ordersave sends every field as query parameters and switches to
 * UseFragment when the server answers with a JSON array.
 */
package com.example.quickn.ui.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.quickn.DatePickerFragment;
import com.example.quickn.Map;
import com.example.quickn.MyApp;
import com.example.quickn.Postno2;
import com.example.quickn.Postno3;
import com.example.quickn.R;
import com.example.quickn.ui.use.UseFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves every button, text view and image in the layout and tells them apart
 * by view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private HomeViewModel homeViewModel;

    /**
     * Public and static so that code outside the fragment can reach the current instance. It is
     * overwritten each time a view is created and keeps a reference to that fragment.
     */
    public static HomeFragment mContext;

    /**
     * Reused as a scratch list while the spinners are built. Each spinner gets a freshly allocated
     * list.
     */
    ArrayList<String> arraylist ;

    private WebView mWebView;
    /**
     * Inflated layout. Every view lookup in this class goes through it, so it must be set before
     * any handler runs.
     */
    private View root;

    /**
     * Dong name of the sender address. It is seeded from the profile in onCreateView, replaced by
     * getPost, and sent by farecac and ordersave.
     */
    private static String m_dongnm1;
    /**
     * Dong name of the destination. It is null until getPost1 sets it, and ordersave sends an
     * empty string while it is null.
     */
    private static String m_dongnm2;
    /**
     * The four coordinates are written only by AndroidBridge.setMessage, on the handler's thread.
     */
    private static String m_lat;
    private static String m_lng;
    private static String m_lat1;
    private static String m_lng1;

    /**
     * Created while the fragment is constructed, so posted runnables run on that thread's looper.
     * JavaScript bridge calls arrive on a WebView thread instead.
     */
    private final Handler handler = new Handler();

    /**
     * Host compared against each link in WebViewClientClass to decide whether the link stays
     * inside the WebView.
     */
    private static final String MAP_HOST = "callserver.example";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Scoped to this fragment, so the same view model survives view re-creation while the
        // fragment lives.
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
        root = inflater.inflate(R.layout.fragment_home, container, false);
        final TextView textView = root.findViewById(R.id.text_home);
        // The observer ignores the emitted value s. Whenever the LiveData changes while the view
        // lifecycle is active, it shows the customer phone number from MyApp instead.
        homeViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                MyApp myApp = (MyApp) getActivity().getApplicationContext();
                textView.setText(myApp.get_m_F_CUST_HPNO());
            }
        });

        mContext = this;

        arraylist  = new ArrayList();
        arraylist.add("셔틀");
        arraylist.add("지하철");
        arraylist.add("오토바이");
        arraylist.add("다마스");
        arraylist.add("라보");
        arraylist.add("3밴");
        arraylist.add("6밴");
        arraylist.add("1톤");
        arraylist.add("1.4톤");
        arraylist.add("2.5톤");
        arraylist.add("3.5톤");
        arraylist.add("8톤");
        arraylist.add("11톤");
        arraylist.add("백화점");
        arraylist.add("심부름");
        arraylist.add("대리운전");
        // The adapter shows the list entries as they are, and the selected entry's text is what
        // farecac and ordersave send to the server. Reordering entries changes which value
        // position 0 selects by default.
        ArrayAdapter<String> carspinner = new ArrayAdapter<String>(getActivity().getBaseContext(),android.R.layout.simple_spinner_dropdown_item,arraylist );
        Spinner spinner = root.findViewById(R.id.sp1);
        spinner.setPrompt("차종");
        spinner.setAdapter(carspinner);
        spinner.setSelection(0);

        // A new list is allocated instead of clearing the old one, because the previous adapter
        // still refers to the old list. Clearing it would empty the spinner built above.
        arraylist  = new ArrayList();
        arraylist.add("편도");
        arraylist.add("찾아오기");
        arraylist.add("외부");
        arraylist.add("왕복");
        arraylist.add("경유");
        ArrayAdapter<String> tripspinner = new ArrayAdapter<String>(getActivity().getBaseContext(),android.R.layout.simple_spinner_dropdown_item,arraylist );
        Spinner spinner1 = root.findViewById(R.id.sp2);
        spinner1.setPrompt("차종");
        spinner1.setAdapter(tripspinner);
        spinner1.setSelection(0);

        arraylist  = new ArrayList();
        arraylist.add("선불");
        arraylist.add("신용");
        arraylist.add("송금");
        arraylist.add("착불");
        arraylist.add("착불");
        arraylist.add("캐시");
        ArrayAdapter<String> payspinner = new ArrayAdapter<String>(getActivity().getBaseContext(),android.R.layout.simple_spinner_dropdown_item,arraylist );
        Spinner spinner2 = root.findViewById(R.id.sp3);
        spinner2.setPrompt("결재구분");
        spinner2.setAdapter(payspinner);
        spinner2.setSelection(0);

        arraylist  = new ArrayList();
        arraylist.add("서류");
        arraylist.add("1kg미만");
        arraylist.add("쇼핑백");
        arraylist.add("소박스");
        arraylist.add("중박스");
        arraylist.add("핸드폰");
        arraylist.add("케익");
        arraylist.add("꽃");
        arraylist.add("떡");
        arraylist.add("의류");
        ArrayAdapter<String> goodsspinner = new ArrayAdapter<String>(getActivity().getBaseContext(),android.R.layout.simple_spinner_dropdown_item,arraylist );
        Spinner spinner3 = root.findViewById(R.id.sp4);
        spinner3.setPrompt("물품종류");
        spinner3.setAdapter(goodsspinner);
        spinner3.setSelection(0);

        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat sdfNow1 = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfNow2 = new SimpleDateFormat("MM");
        SimpleDateFormat sdfNow3 = new SimpleDateFormat("dd");
        String formatDate = "";

        // The three patterns give a zero-padded year, month and day. For example, month 3 and day
        // 7 print as "03" and "07", which matches the format ondate writes after a pick.
        formatDate = sdfNow1.format(date)+"-"+sdfNow2.format(date)+"-"+sdfNow3.format(date);

        TextView textView2 = (TextView)root.findViewById(R.id.txtdte);
        textView2.setOnClickListener(this);
        // This text is sent as s_dte by ordersave. Tapping it opens the date picker through
        // onClick.
        textView2.setText(formatDate);

        ImageView imageView = (ImageView) root.findViewById(R.id.cmdsearch);
        imageView.setOnClickListener(this);
        ImageView imageView1 = (ImageView) root.findViewById(R.id.cmdsearch1);
        imageView1.setOnClickListener(this);
        Button btn = (Button)root.findViewById(R.id.cmdorder);
        btn.setOnClickListener(this);
        WebView webView = (WebView)root.findViewById(R.id.webview);
        webView.setOnClickListener(this);
        TextView textView3 = (TextView)root.findViewById(R.id.cmdmap);
        textView3.setOnClickListener(this);
        TextView textView4 = (TextView) root.findViewById(R.id.cmdmap1);
        textView4.setOnClickListener(this);
        TextView textView5 = (TextView) root.findViewById(R.id.cmdsinfo);
        textView5.setOnClickListener(this);
        TextView textView6 = (TextView) root.findViewById(R.id.cmdsinfo1);
        textView6.setOnClickListener(this);
        Button btn1 = (Button)root.findViewById(R.id.cmdsave);
        btn1.setOnClickListener(this);
        Button btn2 = (Button)root.findViewById(R.id.cmdsave1);
        btn2.setOnClickListener(this);

        // The application object holds the logged-in customer's profile, and those values become
        // the default sender details.
        MyApp myApp = (MyApp) getActivity().getApplicationContext();

        EditText editText5 = root.findViewById(R.id.txtcompnm);
        editText5.setText(myApp.get_m_F_CUST_COMPNM());
        EditText editText6 = root.findViewById(R.id.txthpno);
        editText6.setText(myApp.get_m_F_CUST_HPNO());
        EditText editText7 = root.findViewById(R.id.txtnm);
        editText7.setText(myApp.get_m_F_CUST_PRS());
        EditText editText8 = root.findViewById(R.id.txtdeptnm);
        editText8.setText(myApp.get_m_F_CUST_DEPT());
        EditText editText9 = root.findViewById(R.id.txttelno);
        editText9.setText(myApp.get_m_F_CUST_TELNO());
        EditText editText1 = root.findViewById(R.id.txts);
        // Seeding the sender dong name here lets farecac and ordersave work even if the user never
        // runs the sender address search.
        m_dongnm1 = myApp.get_m_F_CUST_ADDRDONGNM();
        // Reset so a new view does not reuse a destination chosen in an earlier instance, since
        // the field is static.
        m_dongnm2 = null;
        editText1.setText(myApp.get_m_F_CUST_ADDR());
        EditText editText2 = root.findViewById(R.id.txtsd);
        editText2.setText(myApp.get_m_F_CUST_ADDR_DETAIL());

        // Must run before the mWebView calls below, because setLayout is where the field is
        // assigned.
        setLayout();

        // JavaScript must be on for the map page to run and to call the HybridApp bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);

        //JavaScript대화를 위한 자바스크립트담당 클라스 설정
        mWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on the first display and again after each return from another screen such as
        // Postno2 or Map. The map page therefore always reflects the current sender address text.
        mapopen();

    }

    /**
     * Keeps navigation to MAP_HOST inside the WebView and hands every other link to the system as
     * an ACTION_VIEW intent. Both branches return true, so the WebView never performs the default
     * load itself.
     */
    private class WebViewClientClass extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // uri.getHost() can be null for schemes without a host. equalsIgnoreCase then returns
            // false and the link goes to the intent branch.
            if (MAP_HOST.equalsIgnoreCase(uri.getHost())) {
                view.loadUrl(url);
                return true;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                // If no activity can handle the link, the exception is only logged and the WebView
                // stays on its current page.
                Log.d("url", e.toString());
            }
            return true;
        }
    }

    /**
     * Receives the date chosen in DatePickerFragment and writes it to txtdte in the same
     * yyyy-MM-dd form as the initial date.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            String MM = "";
            String DD = "";
            // The picker's month is zero-based, hence the +1. For example, month 2 becomes "3",
            // which the padding below turns into "03"; day 7 likewise becomes "07".
            String sMonth = String.valueOf(month + 1);
            if (sMonth.length() == 1){
                MM = "0" + sMonth;
            }else{
                MM = sMonth;
            }
            String sDayOfMonth = String.valueOf(dayOfMonth);
            if (sDayOfMonth.length() == 1 ){
                DD = "0" + sDayOfMonth;
            }else{
                DD = sDayOfMonth;
            }
            TextView text1 = (TextView) root.findViewById(R.id.txtdte);
            text1.setText("" + year + "-" + MM + "-" + DD);

        }
    };

    /**
     * Opens the picker preset to the current day. The year, month and day go into the arguments
     * under the keys "year", "month" and "day", and the chosen date comes back through the ondate
     * callback.
     */
    private void showDatePicker(){
        DatePickerFragment date = new DatePickerFragment();
        Calendar calendar = Calendar.getInstance();

        Bundle args = new Bundle();
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putInt("month", calendar.get(Calendar.MONTH));
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);

        date.setCallBack(ondate);
        // Shown with the activity's fragment manager, so the dialog belongs to the host activity
        // rather than to this fragment.
        date.show(getActivity().getSupportFragmentManager(), "Date Picker");
    }

    private void setLayout(){

        mWebView = (WebView)root.findViewById(R.id.webview); //웨뷰 선언

    }

    /**
     * Loads the server map page with the sender address as the e_addr query value. Uri.encode
     * percent-escapes spaces and non-ASCII characters so the address survives as one parameter.
     */
    private void mapopen(){

        EditText editText1 = (EditText) root.findViewById(R.id.txts);
        mWebView.loadUrl("http://callserver.example/admin/cust/mapcust.asp?e_addr="+Uri.encode(editText1.getText().toString()));
        // A new client instance is installed on every call and replaces the previous one.
        mWebView.setWebViewClient(new WebViewClientClass());

    }

    /**
     * Copies the address and dong name that Postno2 holds in static fields. It then moves focus to
     * the empty detail field, which the cmdsearch click had cleared, and redraws the map for the
     * new address.
     */
    public void getPost() {

        EditText editText = (EditText) root.findViewById(R.id.txts);
        editText.setText(Postno2.m_addr_name_1);
        m_dongnm1 = Postno2.m_dongnm;
        EditText editText1 = (EditText) root.findViewById(R.id.txtsd);
        editText1.requestFocus();
        mapopen();

    }

    /**
     * Destination counterpart of getPost, reading Postno3's static fields. Because both dong names
     * are now known, it requests a fare right away instead of redrawing the map.
     */
    public void getPost1() {

        EditText editText = (EditText) root.findViewById(R.id.txtd);
        editText.setText(Postno3.m_addr_name_1);
        m_dongnm2 = Postno3.m_dongnm;
        EditText editText1 = (EditText) root.findViewById(R.id.txtdd);
        editText1.requestFocus();
        farecac();

    }

    /**
     * Requests a fare for the sender dong, destination dong and selected vehicle type, then shows
     * the reply's v_fare and v_mileage. The HTTP request and the parsing run synchronously on the
     * calling thread.
     */
    private void farecac() {

        final StringBuilder result = new StringBuilder();
        String nm = m_dongnm1;
        String nm1 = m_dongnm2;
        Spinner spinner = root.findViewById(R.id.sp1);
        String car = spinner.getSelectedItem().toString();
        try {
            // If encoding throws, the unencoded values set above are used in the URL instead.
            nm = URLEncoder.encode(m_dongnm1, "utf-8");
            nm1 = URLEncoder.encode(m_dongnm2,"utf-8");
            car = URLEncoder.encode(car,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {

            MyApp myApp = (MyApp) getActivity().getApplicationContext();
            // The query is built by string concatenation, so each value must already be
            // URL-encoded. The seq value from MyApp is inserted as it is.
            URL url = new URL("http://callserver.example/admin/cust/farecac.asp?seq="+myApp.get_m_F_SEQ()+"&dongnm1="+ nm +"&dongnm2="+ nm1 +"&F_ETC1="+ car);
            Log.d("url",url.toExternalForm());
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            if (conn != null) {
                // Connect and read waits are each capped at 10,000 ms. A stalled server then
                // raises an exception, which the catch below shows as a toast.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    for (;;) {
                        String line = br.readLine();
                        if (line == null) break;
                        // A newline is added after each line so the body keeps its line breaks.
                        // JSON parsing ignores that whitespace.
                        result.append(line + "\n");
                    }
                    br.close();
                } else {
                    // A non-200 status leaves result empty. The JSON parse below then fails, and
                    // its message is shown as a second toast.
                    Toast.makeText(getActivity(), "에러", Toast.LENGTH_SHORT).show();
                }
                conn.disconnect();
            }

        } catch (Exception ex) {
            // Any failure while connecting or reading, including a malformed URL, shows the
            // exception text and returns before parsing.
            Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        String result1;
        result1 = result.toString();

        try {

            JSONArray jarray = new JSONArray(result1);

            // Comparing the length's string to "0" is an empty-array test. An empty reply leaves
            // the fare and mileage fields as they were.
            if (String.valueOf(jarray.length()).equals("0")){

            }else{
                // Every element overwrites the same two text views, so with several elements the
                // last one is what the user sees.
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jObject = jarray.getJSONObject(i);  // JSONObject 추출
                    TextView text = (TextView) root.findViewById(R.id.txtamt);
                    text.setText(String.valueOf(jObject.getString("v_fare")));
                    TextView text1 = (TextView) root.findViewById(R.id.txtamt1);
                    text1.setText(String.valueOf(jObject.getString("v_mileage")));
                }
            }

        } catch (JSONException e) {
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

//####(버튼 클릭시)######################################################
    @Override
    public void onClick(View v) {
        // view의 id를 구별합니다.
        switch (v.getId()) {
            // The date text view opens the picker. The picked value replaces the text through
            // ondate.
            case R.id.txtdte:
                showDatePicker();
                break;

            // Clears the sender detail field before opening the address search. getPost later
            // refills the main address and focuses this emptied field.
            case R.id.cmdsearch:
                EditText editText6 = (EditText) root.findViewById(R.id.txtsd);
                editText6.setText("");
                Intent intent1 = new Intent(getActivity(), Postno2.class) ;
                startActivity(intent1);
                break;

            // Same as cmdsearch for the destination side, with Postno3 and getPost1.
            case R.id.cmdsearch1:
                EditText editText7 = (EditText) root.findViewById(R.id.txtdd);
                editText7.setText("");
                Intent intent2 = new Intent(getActivity(), Postno3.class) ;
                startActivity(intent2);
                break;

            // Hands the typed sender address to the Map activity through the application object's
            // p_addr value before starting it.
            case R.id.cmdmap:
                MyApp myApp = (MyApp) getActivity().getApplicationContext();
                EditText editText4 = (EditText) root.findViewById(R.id.txts);
                myApp.set_p_addr(editText4.getText().toString());

                Intent intentMap = new Intent(getActivity(), Map.class) ;
                startActivity(intentMap);
                break;

            // Same as cmdmap, but shares the destination address.
            case R.id.cmdmap1:
                MyApp myApp1 = (MyApp) getActivity().getApplicationContext();
                EditText editText5 = (EditText) root.findViewById(R.id.txtd);
                myApp1.set_p_addr(editText5.getText().toString());

                Intent intentMap1 = new Intent(getActivity(), Map.class) ;
                startActivity(intentMap1);
                break;

            // Closes the sender panel and toggles the destination panel, so at most one of the two
            // detail panels is open after the click.
            case R.id.cmdsinfo1:
                FrameLayout frm = (FrameLayout) root.findViewById(R.id.hidfrm1);
                frm.setVisibility(View.GONE);

                FrameLayout frm2 = (FrameLayout) root.findViewById(R.id.hidfrm2);
                if (frm2.getVisibility() == View.VISIBLE){
                    frm2.setVisibility(View.GONE);
                }else {
                    frm2.setVisibility(View.VISIBLE);
                }

                break;

            // Mirror of cmdsinfo1: closes the destination panel and toggles the sender panel.
            case R.id.cmdsinfo:
                FrameLayout frm1 = (FrameLayout) root.findViewById(R.id.hidfrm2);
                frm1.setVisibility(View.GONE);

                FrameLayout frm3 = (FrameLayout) root.findViewById(R.id.hidfrm1);
                if (frm3.getVisibility() == View.VISIBLE){
                    frm3.setVisibility(View.GONE);
                }else {
                    frm3.setVisibility(View.VISIBLE);
                }

                break;

            // Reads the fields needed to place an order and checks them in a fixed order. The
            // first empty one stops the click with a toast and gets the focus. For example, if the
            // sender phone is filled but the sender company is empty, the second message appears,
            // txtcompnm is focused, and hidfrm1 is made visible so the focused field can be seen.
            case R.id.cmdorder:
                EditText txts = (EditText) root.findViewById(R.id.txts);
                String se_addr = txts.getText().toString();
                EditText txtsd = (EditText) root.findViewById(R.id.txtsd);
                String se_addr_detail = txtsd.getText().toString();
                EditText txtd = (EditText) root.findViewById(R.id.txtd);
                String re_addr = txtd.getText().toString();
                EditText txtdd = (EditText) root.findViewById(R.id.txtdd);
                String re_addr_detail = txtdd.getText().toString();
                EditText txtcompnm1 = (EditText) root.findViewById(R.id.txtcompnm1);
                String re_comp = txtcompnm1.getText().toString();
                EditText txthpno1 = (EditText) root.findViewById(R.id.txthpno1);
                String re_hpno = txthpno1.getText().toString();
                EditText txtcompnm = (EditText) root.findViewById(R.id.txtcompnm);
                String se_comp = txtcompnm.getText().toString();
                EditText txthpno = (EditText) root.findViewById(R.id.txthpno);
                String se_hpno = txthpno.getText().toString();

                FrameLayout hidfrm1 = root.findViewById(R.id.hidfrm1);
                FrameLayout hidfrm2 = root.findViewById(R.id.hidfrm2);

                // getText().toString() does not return null for an EditText, so in practice the
                // length test decides each of these checks.
                if (se_hpno == null || se_hpno.length() == 0) {
                    Toast.makeText(getActivity(), "출발지핸드폰번호를 입력하세요", Toast.LENGTH_SHORT).show();
                    txthpno.requestFocus();
                    hidfrm1.setVisibility(View.VISIBLE);
                    return;
                }

                if (se_comp == null || se_comp.length() == 0) {
                    Toast.makeText(getActivity(), "출발지회사를 입력하세요", Toast.LENGTH_SHORT).show();
                    txtcompnm.requestFocus();
                    hidfrm1.setVisibility(View.VISIBLE);
                    return;
                }

                if (re_hpno == null || re_hpno.length() == 0) {
                    Toast.makeText(getActivity(), "도착지핸드폰번호를 입력하세요", Toast.LENGTH_SHORT).show();
                    txthpno1.requestFocus();
                    hidfrm2.setVisibility(View.VISIBLE);
                    return;
                }

                if (re_comp == null || re_comp.length() == 0) {
                    Toast.makeText(getActivity(), "도착지회사를 입력하세요", Toast.LENGTH_SHORT).show();
                    txtcompnm1.requestFocus();
                    hidfrm2.setVisibility(View.VISIBLE);
                    return;
                }

                // The address checks come last and open no panel, since the address fields sit
                // outside the hidden frames.
                if (se_addr == null || se_addr.length() == 0) {
                    Toast.makeText(getActivity(), "출발지주소를 입력하세요", Toast.LENGTH_SHORT).show();
                    txts.requestFocus();
                    return;
                }

                if (se_addr_detail == null || se_addr_detail.length() == 0) {
                    Toast.makeText(getActivity(), "출발지상세주소를 입력하세요", Toast.LENGTH_SHORT).show();
                    txtsd.requestFocus();
                    return;
                }

                if (re_addr == null || re_addr.length() == 0) {
                    Toast.makeText(getActivity(), "도착지주소를 입력하세요", Toast.LENGTH_SHORT).show();
                    txtd.requestFocus();
                    return;
                }

                if (re_addr_detail == null || re_addr_detail.length() == 0) {
                    Toast.makeText(getActivity(), "도착지상세주소를 입력하세요", Toast.LENGTH_SHORT).show();
                    txtdd.requestFocus();
                    return;
                }
                // The dialog cannot be dismissed by tapping outside or pressing back. Only Yes
                // calls ordersave, and No just closes the dialog.
                AlertDialog.Builder alb = new AlertDialog.Builder(getActivity());
                alb.setMessage("콜접수 하시겠습니까 ?").setCancelable(false)
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ordersave();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = alb.create();
                alert.setTitle("콜접수");
                alert.show();

                break;

            // Only hides the sender panel. The typed values stay in their EditTexts, where
            // ordersave reads them.
            case R.id.cmdsave:
                FrameLayout frm4 = (FrameLayout) root.findViewById(R.id.hidfrm1);
                frm4.setVisibility(View.GONE);

                break;

            // Only hides the destination panel, like cmdsave does for the sender panel.
            case R.id.cmdsave1:
                FrameLayout frm5 = (FrameLayout) root.findViewById(R.id.hidfrm2);
                frm5.setVisibility(View.GONE);

                break;

        }

    }

    /**
     * Gathers every form value, URL-encodes the free-text and spinner values, and sends them as
     * one GET request. A JSON array reply counts as an accepted order.
     */
    private void ordersave() {
        Log.d("f_bank","vvv");
        String result;
        final StringBuilder builder = new StringBuilder();
        EditText txts = (EditText) root.findViewById(R.id.txts);
        String se_addr = txts.getText().toString();
        EditText txtsd = (EditText) root.findViewById(R.id.txtsd);
        String se_addr_detail = txtsd.getText().toString();
        EditText txtd = (EditText) root.findViewById(R.id.txtd);
        String re_addr = txtd.getText().toString();
        EditText txtdd = (EditText) root.findViewById(R.id.txtdd);
        String re_addr_detail = txtdd.getText().toString();
        EditText txtbigo = (EditText) root.findViewById(R.id.txtbigo);
        String txtbigo1 = txtbigo.getText().toString();
        Spinner cartype = (Spinner) root.findViewById(R.id.sp1);
        String cartype1 = cartype.getSelectedItem().toString();
        Spinner triptype = (Spinner) root.findViewById(R.id.sp2);
        String triptype1 = triptype.getSelectedItem().toString();
        Spinner paygbn = (Spinner) root.findViewById(R.id.sp3);
        String paygbn1 = paygbn.getSelectedItem().toString();
        Spinner goodstyp = (Spinner) root.findViewById(R.id.sp4);
        String goodstyp1 = goodstyp.getSelectedItem().toString();
        String chkid = "";
        CheckBox chk = (CheckBox) root.findViewById(R.id.chkid);
        // The checkbox is sent as s_chk with the value "Y" or "N".
        if (chk.isChecked() == true) {
            chkid = "Y";
        } else {
            chkid = "N";
        }
        TextView txtdte = (TextView)root.findViewById(R.id.txtdte);
        String txtdte1 = txtdte.getText().toString();
        EditText editText10 = root.findViewById(R.id.time);
        String time = editText10.getText().toString();
        EditText editText11 = root.findViewById(R.id.minit);
        String minit = editText11.getText().toString();
        EditText txtcompnm = (EditText) root.findViewById(R.id.txtcompnm);
        String se_comp = txtcompnm.getText().toString();
        EditText txthpno = (EditText) root.findViewById(R.id.txthpno);
        String se_hpno = txthpno.getText().toString();
        EditText txtnm = (EditText) root.findViewById(R.id.txtnm);
        String se_nm = txtnm.getText().toString();
        EditText txtdeptnm = (EditText) root.findViewById(R.id.txtdeptnm);
        String se_dept = txtdeptnm.getText().toString();
        EditText txttelno = (EditText) root.findViewById(R.id.txttelno);
        String se_telno = txttelno.getText().toString();
        EditText txtmemo= (EditText) root.findViewById(R.id.txtmemo);
        String memo = txtmemo.getText().toString();
        EditText txtcompnm1 = (EditText) root.findViewById(R.id.txtcompnm1);
        String re_comp = txtcompnm1.getText().toString();
        EditText txthpno1 = (EditText) root.findViewById(R.id.txthpno1);
        String re_hpno = txthpno1.getText().toString();
        EditText txtnm1 = (EditText) root.findViewById(R.id.txtnm1);
        String re_nm = txtnm1.getText().toString();
        EditText txtdeptnm1 = (EditText) root.findViewById(R.id.txtdeptnm1);
        String re_dept = txtdeptnm1.getText().toString();
        EditText txttelno1 = (EditText) root.findViewById(R.id.txttelno1);
        String re_telno = txttelno1.getText().toString();
        EditText txtmemo1 = (EditText) root.findViewById(R.id.txtmemo1);
        String memo1 = txtmemo1.getText().toString();
        String nm = m_dongnm1;
        String nm1 = m_dongnm2;

        try {
            se_comp = URLEncoder.encode(se_comp, "utf-8");
            re_comp = URLEncoder.encode(re_comp, "utf-8");
            se_dept = URLEncoder.encode(se_dept, "utf-8");
            re_dept = URLEncoder.encode(re_dept, "utf-8");
            se_nm = URLEncoder.encode(se_nm, "utf-8");
            re_nm = URLEncoder.encode(re_nm, "utf-8");
            memo = URLEncoder.encode(memo, "utf-8");
            memo1 = URLEncoder.encode(memo1, "utf-8");
            nm = URLEncoder.encode(m_dongnm1, "utf-8");
            // A null destination dong name is sent as an empty f_dongnm2 value, so the order can
            // be sent even when no destination search was done.
            nm1 = m_dongnm2 == null ? "" : URLEncoder.encode(m_dongnm2, "utf-8");
            txtbigo1 = URLEncoder.encode(txtbigo1, "utf-8");
            se_addr = URLEncoder.encode(se_addr, "utf-8");
            se_addr_detail = URLEncoder.encode(se_addr_detail, "utf-8");
            re_addr = URLEncoder.encode(re_addr, "utf-8");
            re_addr_detail = URLEncoder.encode(re_addr_detail, "utf-8");
            cartype1 = URLEncoder.encode(cartype1,"utf-8");
            triptype1 = URLEncoder.encode(triptype1,"utf-8");
            paygbn1 = URLEncoder.encode(paygbn1,"utf-8");
            goodstyp1 = URLEncoder.encode(goodstyp1,"utf-8");
            se_hpno = URLEncoder.encode(se_hpno, "utf-8");
            se_telno = URLEncoder.encode(se_telno, "utf-8");
            re_hpno = URLEncoder.encode(re_hpno, "utf-8");
            re_telno = URLEncoder.encode(re_telno, "utf-8");
            txtdte1 = URLEncoder.encode(txtdte1, "utf-8");
            time = URLEncoder.encode(time, "utf-8");
            minit = URLEncoder.encode(minit, "utf-8");
        } catch (UnsupportedEncodingException e) {

            // If encoding throws, the remaining values keep whatever state they had when the
            // exception occurred.
            e.printStackTrace();

        }

        try {

            MyApp myApp = (MyApp) getActivity().getApplicationContext();
            // Parameter names follow the form: the sender fields use plain names such as f_comp,
            // and the destination fields add a 1 suffix such as f_comp1. The schedule values go in
            // s_dte, s_time and s_minit. The chkid value is not encoded because it is only "Y" or
            // "N".
            URL url = new URL("http://callserver.example/admin/cust/ordersave.asp?f_seq="+myApp.get_m_F_SEQ()+"&f_dongnm1="+ nm +"&f_dongnm2="+ nm1 +"&f_bigo="+ txtbigo1 +"&f_addr="+ se_addr +
                    "&f_addr_detail="+ se_addr_detail +"&f_addr1="+ re_addr +"&f_addr_detail1="+ re_addr_detail +"&f_sp1="+ cartype1+"&f_sp2="+ triptype1+"&f_sp3="+ paygbn1 +"&f_sp4="+ goodstyp1+
                    "&f_memo="+memo+"&f_memo1="+ memo1 +"&f_comp="+ se_comp +"&f_dept="+ se_dept +"&f_nm="+ se_nm +"&f_hpno="+ se_hpno +
                    "&f_telno="+ se_telno+"&f_comp1="+ re_comp+"&f_dept1="+ re_dept +"&f_nm1="+ re_nm+"&f_hpno1="+ re_hpno+
                    "&f_telno1="+ re_telno+"&s_chk="+ chkid+"&s_dte="+ txtdte1+"&s_time="+ time+"&s_minit="+ minit);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            if (conn != null) {
                // The same 10,000 ms limits as farecac. A timeout lands in the catch below and
                // stops the method before parsing.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    for (;;) {
                        String line = br.readLine();
                        if (line == null) break;
                        builder.append(line + "\n");
                    }
                    br.close();
                } else {
                    // After this toast the empty body still goes to the parser below, which then
                    // shows the JSON error as well.
                    Toast.makeText(getActivity(), "저장에러", Toast.LENGTH_SHORT).show();
                }
                conn.disconnect();
            }

        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        result = builder.toString();

        try {

                // A reply that is not a JSON array lands in the catch below and the form stays on
                // screen.
                JSONArray jarray = new JSONArray(result);

                // The loop runs once per element, so a one-element reply shows one toast and one
                // switch to UseFragment. An empty array does nothing, leaving the form shown
                // without any message.
                for (int i = 0; i < jarray.length(); i++) {

                    JSONObject jObject = jarray.getJSONObject(i);  // JSONObject 추출
                    Toast.makeText(getActivity(), "접수되었습니다.", Toast.LENGTH_SHORT).show();
                    // Replaces the navigation host's content with the order-list screen without
                    // adding to the back stack, so back does not return to the filled form.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, new UseFragment()).commit();

                }

        } catch (JSONException e) {
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    //JavaScript 대화를 담당하는 클라스
    private class AndroidBridge {
        /**
         * Called by the map page's JavaScript as HybridApp.setMessage with two coordinate pairs as
         * strings. The values are stored as they arrive, with no parsing or checking.
         */
        @JavascriptInterface
        public void setMessage(final String a_lat, final String a_lng, final String a_lat1, final String a_lng1) {
            // Bridge calls arrive on a WebView thread, so the assignments are posted to the
            // handler's thread to keep all writes to the static fields on one thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // js로 부터 받은 변수를 안드로이드에서 씀
                    m_lat = a_lat;
                    m_lng = a_lng;
                    m_lat1 = a_lat1;
                    m_lng1 = a_lng1;
                }
            });
        }
    }

}
