/*
 * Shows an existing order in an editable form, lets the user change it, and sends the changes back
 * to the server. onCreate fills four spinners with fixed labels, presets the date and the origin
 * contact fields from MyApp, loads a map page in the WebView, and then calls callinq to load the
 * order named by UseFragment.u_seq into the form. getPost and getPost1 copy addresses from static
 * fields of Postno22 and Postno33; the second also calls farecac to refresh the fare. The static
 * m_dongnm1 and m_dongnm2 fields are shared state: they are set from MyApp, from the server reply
 * or from those address screens, and they are sent by farecac and ordersave. The adapters must
 * exist before callinq runs, because it selects spinner items by matching the server's text
 * against their labels.
 */
package com.example.quickn;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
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

import androidx.fragment.app.FragmentActivity;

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
 * Activity for editing one order; it is its own click listener, so every button and the date field
 * go through the single onClick switch.
 */
public class Orderupdate extends FragmentActivity implements View.OnClickListener {
    /**
     * Scratch list, reassigned to a fresh ArrayList before each spinner is built, so each adapter
     * keeps its own list and later reassignments do not change earlier spinners.
     */
    ArrayList<String>arraylist;
    private WebView mWebView;
    // WebView 자바스크립트 연동
    private static String m_lat;
    private static String m_lng;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and runs posted work there.
     */
    private final Handler handler = new Handler();
    /**
     * Static reference to the instance most recently passed through onCreate.
     */
    public static Context mContext;
    private static String m_lat1;
    private static String m_lng1;
    /**
     * Origin area name. It starts as MyApp's value, is replaced by callinq from the order's
     * DONGNM1 and by getPost from Postno22, and is URL-encoded into the requests built by farecac
     * and ordersave.
     */
    private static String m_dongnm1;
    /**
     * Destination area name, set only by callinq and getPost1; farecac and ordersave read it.
     */
    private static String m_dongnm2;

    /**
     * Writes the picked date into txtdte as yyyy-MM-dd, the same layout onCreate uses for today's
     * date, so ordersave always sends one date format.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfmonth)
        {
            String month ="";
            String day ="";
            // DatePicker months are zero-based, so the value is shifted by one; for example
            // monthOfYear 2 becomes 3 and is then padded to "03".
            monthOfYear = monthOfYear + 1;
            month = String.valueOf(monthOfYear);
            // Pads single digits to two places so the text keeps a fixed width; day 5 becomes
            // "05".
            if (month.length() == 1)
            {
                month = "0" + month;
            }
            day = String.valueOf(dayOfmonth);
            if (day.length() == 1)
            {
                day = "0" + day;
            }
            ((TextView) findViewById(R.id.txtdte)).setText(String.valueOf(year) + "-" + month + "-" + day);
        }

    };


    /**
     * Builds the form in a fixed order: spinners, date, listeners, MyApp defaults, WebView, and
     * last the order lookup that overwrites those defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderupdate);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Turns on StrictMode's recommended thread and VM checks, which by default only log
            // what they detect.
            StrictMode.enableDefaults();
        }
        mContext = this;

        // Vehicle labels for sp1; callinq finds the saved choice with ArrayAdapter.getPosition, an
        // exact text match, so the wording here must match what the server stores.
        arraylist = new ArrayList<String>();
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
        // Each adapter shows its list with the platform's simple dropdown row layout.
        ArrayAdapter<String> adapter1 =
                new ArrayAdapter<String>(this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, arraylist);

        Spinner spinner1 = findViewById(R.id.sp1);
        spinner1.setPrompt("차종");
        spinner1.setAdapter(adapter1);
        // 초기 자동 설정 - 안드로이드
        spinner1.setSelection(0);

        // Trip-type labels for sp2, matched in callinq against the order's F_ETC1.
        arraylist = new ArrayList<String>();
        arraylist.add("편도");
        arraylist.add("찾아오기");
        arraylist.add("외부");
        arraylist.add("왕복");
        arraylist.add("경유");
        ArrayAdapter<String> adapter2 =
                new ArrayAdapter<String>(this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, arraylist);

        Spinner spinner2 = findViewById(R.id.sp2);
        spinner2.setPrompt("차종");
        spinner2.setAdapter(adapter2);
        // 초기 자동 설정 - 안드로이드
        spinner2.setSelection(0);

        // Payment labels for sp3, matched in callinq against F_ETC4.
        arraylist = new ArrayList<String>();
        arraylist.add("선불");
        arraylist.add("신용");
        arraylist.add("송금");
        arraylist.add("착불");
        arraylist.add("착불");
        arraylist.add("캐시");
        ArrayAdapter<String> adapter3 =
                new ArrayAdapter<String>(this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, arraylist);

        Spinner spinner3 = findViewById(R.id.sp3);
        spinner3.setPrompt("결재구분");
        spinner3.setAdapter(adapter3);
        // 초기 자동 설정 - 안드로이드
        spinner3.setSelection(0);

        // Goods-type labels for sp4, matched in callinq against F_ETC3.
        arraylist = new ArrayList<String>();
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
        ArrayAdapter<String> adapter4 =
                new ArrayAdapter<String>(this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, arraylist);

        Spinner spinner4 = findViewById(R.id.sp4);
        spinner4.setPrompt("물품종류");
        spinner4.setAdapter(adapter4);
        // 초기 자동 설정 - 안드로이드
        spinner4.setSelection(0);

        // Today's date in yyyy-MM-dd, built from three separate formats joined with dashes;
        // callinq replaces it with the order's reservation date.
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        SimpleDateFormat month = new SimpleDateFormat("MM");
        SimpleDateFormat day = new SimpleDateFormat("dd");
        String strday = year.format(date) + "-" + month.format(date) + "-" + day.format(date);
        TextView txt = findViewById(R.id.txtdte);
        // Clicking the date text opens the picker through onClick, so the field is chosen rather
        // than typed.
        txt.setOnClickListener(this);
        txt.setText(strday);

        ImageView cmdsearch = findViewById(R.id.cmdsearch);
        cmdsearch.setOnClickListener(this);
        ImageView cmdsearch1 = findViewById(R.id.cmdsearch1);
        cmdsearch1.setOnClickListener(this);

        Button cmdorder = findViewById(R.id.cmdorder);
        cmdorder.setOnClickListener(this);

        WebView webview = findViewById(R.id.webview);
        webview.setOnClickListener(this);

        // The application object is a MyApp; its stored customer data prefills the origin address,
        // area name and contact fields before the order is loaded.
        MyApp myApp = (MyApp)getApplicationContext();
        m_dongnm1 = myApp.get_m_F_CUST_ADDRDONGNM();
        EditText t1 = (EditText) findViewById(R.id.txts);
        t1.setText(myApp.get_m_F_CUST_ADDR());


        // All six buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.cmdmap).setOnClickListener(this);
        findViewById(R.id.cmdmap1).setOnClickListener(this);
        findViewById(R.id.cmdsinfo).setOnClickListener(this);
        findViewById(R.id.cmdsinfo1).setOnClickListener(this);
        findViewById(R.id.cmdsave).setOnClickListener(this);
        findViewById(R.id.cmdsave1).setOnClickListener(this);

        // edittext 연동
        EditText t11 = (EditText) findViewById(R.id.txtcompnm);
        t11.setText(myApp.get_m_F_CUST_COMPNM());

        EditText t12 = (EditText) findViewById(R.id.txthpno);
        t12.setText(myApp.get_m_F_CUST_HPNO());

        EditText t13 = (EditText) findViewById(R.id.txtnm);
        t13.setText(myApp.get_m_F_CUST_PRS());

        EditText t14 = (EditText) findViewById(R.id.txtdeptnm);
        t14.setText(myApp.get_m_F_CUST_DEPT());
        EditText t15 = (EditText) findViewById(R.id.txttelno);
        t15.setText(myApp.get_m_F_CUST_TELNO());


        // Must run before mapopen and the WebView settings below, because mWebView stays null
        // until setLayout assigns it.
        setLayout();

        // Runs before callinq, so the first map uses the address from MyApp, not the order's
        // address.
        mapopen();

        // 자바스크립트 사용 선언
        mWebView.getSettings().setJavaScriptEnabled(true);


        // AndroidBridge 에 매핑하는 인터페이스 선언
        mWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");

        // Loads the order last, after the adapters exist, so its spinner values can be selected by
        // label.
        callinq(UseFragment.u_seq);


    }

    /**
     * Only delegates to the superclass; the activity adds nothing of its own to the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Fetches the order with a GET request, joins the reply lines with newlines, parses the text
     * as a JSON array and copies each object's fields into the form.
     */
    private void callinq(String seq) {
        URL url = null;
        HttpURLConnection conn = null;
        StringBuilder jsonHtml = new StringBuilder();
        try {

            String str;
            url = new URL("http://order.example/admin/cust/custuse.asp?seq="+ seq);
            conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setUseCaches(false);
                // On any code other than 200 the body stays empty, so after the error toast the
                // parse below also fails and its message is shown too.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while (true) {
                        str = br.readLine();
                        if (str == null) {
                            break;
                        }
                        jsonHtml.append(str + "\n");
                    }
                    br.close();
                }
                else
                {
                    Toast.makeText(this, "에러", Toast.LENGTH_SHORT).show();
                }
                conn.disconnect();
            }
        } catch (Exception ex) {
            // Connection or read failures show the exception text and stop before any parsing,
            // leaving the form with its defaults.
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        String recvData = jsonHtml.toString();  // 서버에서 수신한 JSON 데이터
        try {

            JSONArray ja = new JSONArray(recvData);

            // Compares the count as text, which gives the same result as testing length() == 0.
            if (String.valueOf(ja.length()).equals("0"))
            {
                Toast.makeText(this , " 정보가 없습니다 \n 다시 확인해주십시오", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Every element writes to the same views, so when the array holds several objects
                // the last one is what the form shows.
                for (int i=0; i<ja.length(); i++) {

                    JSONObject order = ja.getJSONObject(i);

                    EditText t1 = (EditText) findViewById(R.id.txts);
                    // getString throws JSONException for a missing key, which skips every later
                    // field and shows the exception text.
                    t1.setText(String.valueOf(order.getString("addr1")));

                    EditText t2 = (EditText) findViewById(R.id.txtsd);
                    t2.setText(String.valueOf(order.getString("addrdetail1")));

                    EditText t3 = (EditText) findViewById(R.id.txtd);
                    t3.setText(String.valueOf(order.getString("addr2")));

                    EditText t4 = (EditText) findViewById(R.id.txtdd);
                    t4.setText(String.valueOf(order.getString("addrdetail2")));

                    EditText t5 = (EditText) findViewById(R.id.txtbigo);
                    t5.setText(String.valueOf(order.getString("bigo")));

                    // spinner 지정.
                    Spinner spinner1 = (Spinner) findViewById(R.id.sp1);
                    ArrayAdapter ma = (ArrayAdapter) spinner1.getAdapter();
                    // The sp1 choice comes from F_ETC2; the other spinners use F_ETC1, F_ETC4 and
                    // F_ETC3 in turn, all found by exact label text.
                    spinner1.setSelection(ma.getPosition(String.valueOf(order.getString("F_ETC2"))));

                    Spinner spinner2 = (Spinner) findViewById(R.id.sp2);
                    ArrayAdapter ma2 = (ArrayAdapter) spinner2.getAdapter();
                    spinner2.setSelection(ma2.getPosition(String.valueOf(order.getString("F_ETC1"))));

                    Spinner spinner3 = (Spinner) findViewById(R.id.sp3);
                    ArrayAdapter ma3 = (ArrayAdapter) spinner3.getAdapter();
                    spinner3.setSelection(ma3.getPosition(String.valueOf(order.getString("F_ETC4"))));

                    Spinner spinner4 = (Spinner) findViewById(R.id.sp4);
                    ArrayAdapter ma4 = (ArrayAdapter) spinner4.getAdapter();
                    spinner4.setSelection(ma4.getPosition(String.valueOf(order.getString("F_ETC3"))));

                    CheckBox c1 = (CheckBox)findViewById(R.id.chkid);
                    // Only the exact text "Y" ticks the reservation box; any other value clears
                    // it, which matches ordersave sending "Y" or an empty string.
                    if (String.valueOf(order.getString("F_ORDER_RSVCHK")).equals("Y"))
                    {
                        c1.setChecked(true);
                    }
                    else
                    {
                        c1.setChecked(false);
                    }

                    TextView rsvdte= (TextView)findViewById(R.id.txtdte);
                    rsvdte.setText(String.valueOf(order.getString("F_ORDER_RSVDTE")));

                    EditText rsvtime = (EditText) findViewById(R.id.time);
                    rsvtime.setText(String.valueOf(order.getString("F_ORDER_RSVTIME")));

                    EditText rsvmin = (EditText) findViewById(R.id.minit);
                    rsvmin.setText(String.valueOf(order.getString("F_ORDER_RSVMINUTE")));

                    // The order's area names replace the MyApp value and are what farecac and
                    // ordersave send unless an address search changes them.
                    m_dongnm1 = String.valueOf(order.getString("DONGNM1"));
                    m_dongnm2 = String.valueOf(order.getString("DONGNM2"));

                    EditText txtcompnm1 = (EditText) findViewById(R.id.txtcompnm1);
                    txtcompnm1.setText(String.valueOf(order.getString("F_CUST_COMPNM2")));

                    EditText txthpno1 = (EditText) findViewById(R.id.txthpno1);
                    txthpno1.setText(String.valueOf(order.getString("F_CUST_HPNO2")));

                    EditText txtnm1 = (EditText) findViewById(R.id.txtnm1);
                    txtnm1.setText(String.valueOf(order.getString("F_CUST_PRS2")));

                    EditText txtdeptnm1 = (EditText) findViewById(R.id.txtdeptnm1);
                    txtdeptnm1.setText(String.valueOf(order.getString("F_CUST_DEPT2")));

                    EditText txttelno1 = (EditText) findViewById(R.id.txttelno1);
                    txttelno1.setText(String.valueOf(order.getString("F_CUST_TELNO2")));

                    TextView txttot = (TextView)findViewById(R.id.txtamt);
                    txttot.setText(String.valueOf(order.getString("F_ORDER_TOTFEE")));

                    // Status "00" or "01" leaves the form editable; any other value, such as "02",
                    // disables the save button, and nothing in this class enables it again.
                    if (String.valueOf(order.getString("f_status")).equals("00") || String.valueOf(order.getString("f_status")).equals("01"))
                    {
                    }
                    else
                    {
                        Toast.makeText(this , "배차된 상태입니다 수정불가", Toast.LENGTH_SHORT).show();
                        Button cmdorder = findViewById(R.id.cmdorder);
                        cmdorder.setEnabled(false);
                    }


                }

            }
        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }



    }
    /**
     * Opens DatePickerFragment on today's date and passes ondate as its callback.
     */
    private void showDatePicker()
    {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();

        Bundle args = new Bundle();
        // Calendar.MONTH is zero-based like DatePicker's month, so ondate's +1 also applies
        // correctly to the preset month.
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);

        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);
        // The tag is the name the fragment manager stores this dialog under.
        date.show(getSupportFragmentManager(), "Date Picker");
    }


    /**
     * Binds the WebView field that mapopen and onCreate use.
     */
    private void setLayout() {

        mWebView = (WebView) findViewById(R.id.webview);

    }

    /**
     * Loads the map page for the origin, sending address and detail joined by a space; Uri.encode
     * percent-encodes that text, so a space becomes %20.
     */
    private void mapopen()
    {
        EditText t1= (EditText)findViewById(R.id.txts);
        EditText t2= (EditText)findViewById(R.id.txtsd);

        mWebView.loadUrl("http://order.example/admin/cust/mapcust.asp?"
                +"e_addr=" + Uri.encode(t1.getText() + " " + t2.getText()));

        // Links followed inside the map page are then handled by WebViewClientClass.
        mWebView.setWebViewClient(new WebViewClientClass());
    }

    /**
     * Copies the address and area name chosen in Postno22 into the origin, moves focus to the
     * detail field that onClick cleared, and reloads the map for the new address.
     */
    public void getPost()
    {
        EditText t1 = (EditText)findViewById(R.id.txts);
        t1.setText(Postno22.m_addr_name_1);
        m_dongnm1=Postno22.m_dongnm;
        EditText t2 = (EditText)findViewById(R.id.txtsd);
        t2.requestFocus();
        mapopen();
    }

    /**
     * Destination version of getPost: it takes Postno33's values and refreshes the fare instead of
     * the map.
     */
    public void getPost1()
    {
        EditText t1 = (EditText)findViewById(R.id.txtd);
        t1.setText(Postno33.m_addr_name_1);
        m_dongnm2=Postno33.m_dongnm;
        EditText t2 = (EditText)findViewById(R.id.txtdd);
        t2.requestFocus();

        farecac();
    }

    /**
     * Requests a fare for the customer sequence from MyApp, both area names and the sp1 vehicle
     * label, then shows v_fare in txtamt and v_mileage in txtamt1.
     */
    private void farecac()
    {
        URL url = null;
        HttpURLConnection conn = null;
        StringBuilder jsonHtml = new StringBuilder();


        String dongnm1   = m_dongnm1;
        String dongnm2    = m_dongnm2;
        // sp1 always has items and a selection from onCreate, so getSelectedItem has a value to
        // convert.
        String car    = ((Spinner)findViewById(R.id.sp1)).getSelectedItem().toString();


        try {
            // Percent-encodes the Korean text as UTF-8 so it can sit in the query; "1톤" becomes
            // "1%ED%86%A4". Java always supports UTF-8, so the catch below is not reached.
            dongnm1 = URLEncoder.encode(m_dongnm1, "utf-8");
            dongnm2 = URLEncoder.encode(m_dongnm2, "utf-8");
            car = URLEncoder.encode(car, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            String str;


            MyApp myApp = (MyApp)getApplicationContext();

            String m_F_SEQ = myApp.get_m_F_SEQ();

            url = new URL("http://order.example/admin/cust/farecac.asp?seq="+ m_F_SEQ
                    +"&dongnm1=" + dongnm1
                    +"&dongnm2=" + dongnm2
                    +"&F_ETC1=" + car);
            // Logs the full request under the tag "url" so the sent parameters can be checked in
            // logcat.
            Log.d("url",url.toExternalForm());

            conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while (true) {
                        str = br.readLine();
                        if (str == null) {
                            break;
                        }
                        jsonHtml.append(str + "\n");
                    }
                    br.close();
                }
                else
                {
                    Toast.makeText(this, "에러", Toast.LENGTH_SHORT).show();
                }
                conn.disconnect();
            }
        } catch (Exception ex) {
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        String recvData = jsonHtml.toString();  // 서버에서 수신한 JSON 데이터
        try {

            JSONArray ja = new JSONArray(recvData);

            // An empty array leaves the shown amounts as they were, with no toast.
            if (String.valueOf(ja.length()).equals("0"))
            {
            }
            else
            {
                // As in callinq, each element overwrites the same two views, so the last object's
                // amounts are shown.
                for (int i=0; i<ja.length(); i++) {

                    JSONObject order = ja.getJSONObject(i);


                    TextView t1 = (TextView) findViewById(R.id.txtamt);
                    t1.setText(String.valueOf(order.getString("v_fare")));


                    TextView t2 = (TextView) findViewById(R.id.txtamt1);
                    t2.setText(String.valueOf(order.getString("v_mileage")));


                }
            }
        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Handles every click. The dialog builder is created on each call, but only the save case uses
     * it.
     */
    @Override
    public void onClick(View view) {
        final AlertDialog.Builder ad = new AlertDialog.Builder(this);

        switch(view.getId()) {
            // 사용자가 수정 후 저장버튼 눌렀을때 수행
            case R.id.cmdorder:
                // The save case checks, in order, origin phone, origin company, destination phone,
                // destination company, then the four address fields; only the first empty one is
                // reported.
                EditText t1= (EditText)findViewById(R.id.txts);
                String s = t1.getText().toString();
                EditText t2= (EditText)findViewById(R.id.txtsd);
                String sd = t2.getText().toString();
                EditText t3= (EditText)findViewById(R.id.txtd);
                String d = t3.getText().toString();
                EditText t4= (EditText)findViewById(R.id.txtdd);
                String dd = t4.getText().toString();
                EditText t7= (EditText)findViewById(R.id.txtcompnm1);
                String compnm2 = t7.getText().toString();
                EditText t8= (EditText)findViewById(R.id.txthpno1);
                String hpno1 = t8.getText().toString();



                EditText t9= (EditText)findViewById(R.id.txtcompnm);
                String compnm = t9.getText().toString();
                EditText t10= (EditText)findViewById(R.id.txthpno);
                String hpno = t10.getText().toString();


                FrameLayout myFrame = (FrameLayout)findViewById(R.id.hidfrm1);
                FrameLayout myFrame1 = (FrameLayout)findViewById(R.id.hidfrm2);


                if (null == hpno || hpno.length() == 0)
                {
                    Toast.makeText(this , "출발지핸드폰번호를 입력하세요", Toast.LENGTH_SHORT).show();
                    t10.requestFocus();
                    // Contact fields sit in panels that may be hidden, so the matching panel is
                    // opened to make the focused field visible.
                    myFrame.setVisibility(View.VISIBLE);
                } else if (null == compnm || compnm.length() == 0)
                {
                    Toast.makeText(this , "출발지회사를 입력하세요", Toast.LENGTH_SHORT).show();
                    t9.requestFocus();
                    myFrame.setVisibility(View.VISIBLE);
                } else if (null == hpno1 || hpno1.length() == 0)
                {
                    Toast.makeText(this , "도착지핸드폰번호를 입력하세요", Toast.LENGTH_SHORT).show();
                    t8.requestFocus();
                    myFrame1.setVisibility(View.VISIBLE);
                } else if (null == compnm2 || compnm2.length() == 0)
                {
                    Toast.makeText(this , "도착지회사를 입력하세요", Toast.LENGTH_SHORT).show();
                    t7.requestFocus();
                    myFrame1.setVisibility(View.VISIBLE);
                } else if (null == s || s.length() == 0)
                {
                    Toast.makeText(this , "출발지주소를 입력하세요", Toast.LENGTH_SHORT).show();
                    t1.requestFocus();
                } else if (null == sd || sd.length() == 0)
                {
                    Toast.makeText(this , "출발지상세주소를 입력하세요", Toast.LENGTH_SHORT).show();
                    t2.requestFocus();
                } else if (null == d || d.length() == 0)
                {
                    Toast.makeText(this , "도착지주소를 입력하세요", Toast.LENGTH_SHORT).show();
                    t3.requestFocus();
                } else if (null == dd || dd.length() == 0)
                {
                    Toast.makeText(this , "도착지상세주소를 입력하세요", Toast.LENGTH_SHORT).show();
                    t4.requestFocus();
                }
                else {
                    // Asks for confirmation in a dialog that Back cannot dismiss; only Yes calls
                    // ordersave, and No just closes it.
                    ad.setMessage("콜수정 하시겠습니까 ?")        // 메시지 설정
                            .setCancelable(false)        // 뒤로 버튼으로 취소 불가 설정
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                // 확인 버튼 클릭시 설정
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    ordersave();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                // 취소 버튼 클릭시 설정
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = ad.create();
                    alert.setTitle("콜수정");        // 창 제목
                    alert.show();        // 얼럿창 띄우기

                }
                break;
            // 주소 검색 버튼
            case R.id.cmdsearch:
                ((EditText)findViewById(R.id.txtsd)).setText("");
                Intent i2=new Intent(this, Postno22.class);
                startActivity(i2);
                break;

            // 주소 검색 버튼
            case R.id.cmdsearch1:
                ((EditText)findViewById(R.id.txtdd)).setText("");
                Intent i3=new Intent(this, Postno33.class);
                startActivity(i3);
                break;

            // 핸드폰정보 화면
            case R.id.cmdsinfo:
                // Closes the destination panel and toggles the origin panel, so these two buttons
                // never leave both panels open.
                FrameLayout myFrame2 = (FrameLayout)findViewById(R.id.hidfrm2);

                if (myFrame2.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.hidfrm2).setVisibility(View.GONE);
                }
                FrameLayout myFrame5 = (FrameLayout)findViewById(R.id.hidfrm1);

                if (myFrame5.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.hidfrm1).setVisibility(View.GONE);
                }
                else
                {
                    findViewById(R.id.hidfrm1).setVisibility(View.VISIBLE);
                }
                break;

            // 핸드폰정보 화면
            case R.id.cmdsinfo1:
                // Mirror of cmdsinfo: closes the origin panel and toggles the destination panel.
                FrameLayout myFrame3 = (FrameLayout)findViewById(R.id.hidfrm1);

                if (myFrame3.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.hidfrm1).setVisibility(View.GONE);
                }
                FrameLayout myFrame4 = (FrameLayout)findViewById(R.id.hidfrm2);;

                if (myFrame4.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.hidfrm2).setVisibility(View.GONE);
                }
                else
                {
                    findViewById(R.id.hidfrm2).setVisibility(View.VISIBLE);
                }
                break;

                case R.id.cmdsave:
                    // Only hides the panel; the typed values stay in their fields and ordersave
                    // reads them there.
                    findViewById(R.id.hidfrm1).setVisibility(View.GONE);
                break;
                case R.id.cmdsave1:
                    findViewById(R.id.hidfrm2).setVisibility(View.GONE);
                    break;

            // 예약일자 선택
            case R.id.txtdte:
                showDatePicker();
                break;
            // 지도 화면
            case R.id.cmdmap:
                // Stores the origin address text in MyApp under p_addr before opening Map.
                MyApp myApp = (MyApp)getApplicationContext();
                EditText t111= (EditText)findViewById(R.id.txts);
                myApp.set_p_addr(t111.getText().toString());
                Intent i=new Intent(this, Map.class);
                startActivity(i);
                break;
            // 지도 화면
            case R.id.cmdmap1:
                // Same as cmdmap, but passes the destination address.
                MyApp myApp1 = (MyApp) getApplicationContext();
                EditText t121 = (EditText) findViewById(R.id.txtd);
                myApp1.set_p_addr(t121.getText().toString());
                Intent i1 = new Intent(this, Map.class);
                startActivity(i1);
                break;
        }
    }


    /**
     * Reads every field and spinner, repeats the four address checks, URL-encodes each value and
     * sends them all as a single GET query to the save endpoint.
     */
    private void ordersave()
    {
        Log.d("f_bank","vvv");
        URL url = null;
        HttpURLConnection conn = null;
        StringBuilder jsonHtml = new StringBuilder();
        EditText t1= (EditText)findViewById(R.id.txts);
        String s   = t1.getText().toString();
        EditText t2= (EditText)findViewById(R.id.txtsd);
        String sd   = t2.getText().toString();
        EditText t3= (EditText)findViewById(R.id.txtd);
        String d   = t3.getText().toString();
        EditText t4= (EditText)findViewById(R.id.txtdd);
        String dd   = t4.getText().toString();
        EditText t5= (EditText)findViewById(R.id.txtbigo);
        String bigo= t5.getText().toString();

        Spinner spinner1 = (Spinner)findViewById(R.id.sp1);
        String cartype    = spinner1.getSelectedItem().toString();
        Spinner spinner2 = (Spinner)findViewById(R.id.sp2);
        String triptype    = spinner2.getSelectedItem().toString();
        Spinner spinner3 = (Spinner)findViewById(R.id.sp3);
        String paygbn    = spinner3.getSelectedItem().toString();
        Spinner spinner4 = (Spinner)findViewById(R.id.sp4);
        String goodstyp    = spinner4.getSelectedItem().toString();

        CheckBox c1 = (CheckBox)findViewById(R.id.chkid);
        // Stays empty when the box is unticked, so the server receives "Y" or an empty value.
        String chk = "";
        if ( c1.isChecked() )
        {
            chk = "Y";
        }
        TextView t6= (TextView)findViewById(R.id.txtdte);
        String dte = t6.getText().toString();
        EditText t7= (EditText)findViewById(R.id.time);
        String time = t7.getText().toString();
        EditText t8= (EditText)findViewById(R.id.minit);
        String minute = t8.getText().toString();

        // These locals are overwritten with the encoded area names below; the encoding starts from
        // the static fields.
        String dongnm1    = m_dongnm1;
        String dongnm2    = m_dongnm2;

        EditText t9= (EditText)findViewById(R.id.txtcompnm);
        String compnm = t9.getText().toString();
        EditText t10= (EditText)findViewById(R.id.txthpno);
        String hpno = t10.getText().toString();

        EditText t11= (EditText)findViewById(R.id.txtnm);
        String nm = t11.getText().toString();

        EditText t12= (EditText)findViewById(R.id.txtdeptnm);
        String deptnm = t12.getText().toString();

        EditText t13= (EditText)findViewById(R.id.txttelno);
        String telno = t13.getText().toString();

        EditText t14= (EditText)findViewById(R.id.txtmemo);
        String memo = t14.getText().toString();

        EditText t15= (EditText)findViewById(R.id.txtcompnm1);
        String compnm1 = t15.getText().toString();
        EditText t16= (EditText)findViewById(R.id.txthpno1);
        String hpno1 = t16.getText().toString();

        EditText t17= (EditText)findViewById(R.id.txtnm1);
        String nm1 = t17.getText().toString();

        EditText t18= (EditText)findViewById(R.id.txtdeptnm1);
        String deptnm1 = t18.getText().toString();

        EditText t19= (EditText)findViewById(R.id.txttelno1);
        String telno1 = t19.getText().toString();

        EditText t20= (EditText)findViewById(R.id.txtmemo1);
        String memo1 = t20.getText().toString();
        // Repeats the address checks already done in onClick, so ordersave refuses empty addresses
        // whoever calls it.
        if (null == s || s.length() == 0){
            Toast.makeText(this , "주소를 입력하세요", Toast.LENGTH_SHORT).show();
            t1.requestFocus();
        } else if (null == sd || sd.length() == 0){
            Toast.makeText(this , "상세주소를 입력하세요", Toast.LENGTH_SHORT).show();
            t2.requestFocus();
        } else if (null == d || d.length() == 0){
            Toast.makeText(this , "도착지주소를 입력하세요", Toast.LENGTH_SHORT).show();
            t3.requestFocus();
        } else if (null == dd || dd.length() == 0){
            Toast.makeText(this , "도착지상세주소를 입력하세요", Toast.LENGTH_SHORT).show();
            t4.requestFocus();
        }

        else {
            try {
                // Every user value is encoded, turning spaces into '+' and non-ASCII text into %XX
                // bytes, so no value can break the query string.
                compnm= URLEncoder.encode(compnm, "utf-8");
                compnm1= URLEncoder.encode(compnm1, "utf-8");
                deptnm= URLEncoder.encode(deptnm, "utf-8");
                deptnm1= URLEncoder.encode(deptnm1, "utf-8");
                nm= URLEncoder.encode(nm, "utf-8");
                nm1= URLEncoder.encode(nm1, "utf-8");
                memo= URLEncoder.encode(memo, "utf-8");
                memo1= URLEncoder.encode(memo1, "utf-8");
                dongnm1    = URLEncoder.encode(m_dongnm1, "utf-8");
                dongnm2    = URLEncoder.encode(m_dongnm2, "utf-8");
                bigo    = URLEncoder.encode(bigo, "utf-8");
                s    = URLEncoder.encode(s, "utf-8");
                sd    = URLEncoder.encode(sd, "utf-8");
                d    = URLEncoder.encode(d, "utf-8");
                dd    = URLEncoder.encode(dd, "utf-8");
                cartype   = URLEncoder.encode(cartype, "utf-8");
                triptype    = URLEncoder.encode(triptype, "utf-8");
                paygbn    = URLEncoder.encode(paygbn, "utf-8");
                goodstyp   = URLEncoder.encode(goodstyp, "utf-8");
                hpno    = URLEncoder.encode(hpno, "utf-8");
                telno    = URLEncoder.encode(telno, "utf-8");
                hpno1    = URLEncoder.encode(hpno1, "utf-8");
                telno1    = URLEncoder.encode(telno1, "utf-8");
                dte    = URLEncoder.encode(dte, "utf-8");
                time    = URLEncoder.encode(time, "utf-8");
                minute    = URLEncoder.encode(minute, "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }



            try {
                String str;

                MyApp myApp = (MyApp)getApplicationContext();

                String f_seq = myApp.get_m_F_SEQ();
                // f_seq is the customer sequence from MyApp and seq is the order sequence from
                // UseFragment; the server gets both.
                url = new URL("http://order.example/admin/cust/ordersaveu.asp?f_seq="+f_seq
                        + "&f_dongnm1=" + dongnm1
                        + "&f_dongnm2=" + dongnm2
                        + "&f_bigo=" + bigo
                        + "&f_addr=" + s
                        + "&f_addr_detail=" + sd
                        + "&f_memo=" + memo
                        + "&f_memo1=" + memo1
                        + "&f_comp=" + compnm
                        + "&f_dept=" + deptnm
                        + "&f_nm=" + nm
                        + "&f_hpno=" + hpno
                        + "&f_telno=" + telno
                        + "&f_comp1=" + compnm1
                        + "&f_dept1=" + deptnm1
                        + "&f_nm1=" + nm1
                        + "&f_hpno1=" + hpno1
                        + "&f_telno1=" + telno1

                        + "&f_addr1=" + d
                        + "&f_addr_detail1=" + dd
                        + "&f_sp1=" + cartype
                        + "&f_sp2=" + triptype
                        + "&f_sp3=" + paygbn
                        + "&f_sp4=" + goodstyp
                        + "&seq=" + UseFragment.u_seq
                        + "&s_chk=" + chk
                        + "&s_dte=" + dte
                        + "&s_time=" + time
                        + "&s_minit=" + minute);
                conn = (HttpURLConnection) url.openConnection();
                if (conn != null) {
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setUseCaches(false);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        while (true) {
                            str = br.readLine();
                            if (str == null) {
                                break;
                            }
                            jsonHtml.append(str + "\n");
                        }
                        br.close();
                    }
                    else
                    {
                        // A code other than 200 leaves the body empty, so the parse that follows
                        // reports a JSON error as well.
                        Toast.makeText(this, "수정에러", Toast.LENGTH_SHORT).show();
                    }
                    conn.disconnect();
                }
            } catch (Exception ex) {
                Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            String recvData = jsonHtml.toString();  // 서버에서 수신한 JSON 데이터
            try {


                // Shows one success toast for each element of the reply; an empty array shows
                // nothing, and text that is not a JSON array shows the exception.
                JSONArray ja = new JSONArray(recvData);
                for (int i=0; i<ja.length(); i++) {
                    JSONObject order=ja.getJSONObject(i);

                    Toast.makeText(this, "수정되었습니다.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps links to the order server's own host inside the WebView and hands every other URI to
     * the system with ACTION_VIEW.
     */
    private class WebViewClientClass extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // getHost is null for a URI without a host, which fails this test and sends it to the
            // system.
            if ("order.example".equalsIgnoreCase(uri.getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    // Failures such as no app being able to open the URI are only logged, so the
                    // tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception ex) {
                    Log.d("url", ex.toString());
                }
            }
            // Always true, so the WebView never loads on its own; same-host pages load through the
            // explicit loadUrl above.
            return true;
        }
    }

    // 웹페이지 자바스크립트에서 좌표를 전달받는 인터페이스
    private class AndroidBridge {

        /**
         * Only methods marked this way are callable from the page's JavaScript through the name
         * HybridApp given in onCreate.
         */
        @JavascriptInterface
        public void setMessage(final String a_lat, final String a_lng, final String a_lat1, final String a_lng1) { // must be final
            // The bridge is called off the main thread, so the writes are posted to handler and
            // happen on the main thread.
            handler.post(new Runnable() {
                public void run() {
                    m_lat = a_lat;
                    m_lng = a_lng;
                    m_lat1 = a_lat1;
                    m_lng1 = a_lng1;
                }

            });
        }
    }

}
