/*
 * Shows the signed-in customer's profile as an editable form and sends edits back to the server.
 * onCreateView inflates the layout, wires the save button and address-search icon to onClick, and
 * fills the bank spinner. It then calls memberinq, which requests the member record using the id
 * and password held in MyApp. memberinq copies each returned field into MyApp and fills the form
 * from those values. membersave checks the required fields, URL-encodes them into a query string
 * and, on a JSON array reply, stores the new password and reloads through memberinq. getPost pulls
 * an address chosen in Postno1 into the form, and m_dongnm carries the dong name between
 * memberinq, getPost and membersave.
 */
package com.example.quickn.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.quickn.MyApp;
import com.example.quickn.Postno1;
import com.example.quickn.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment implements View.OnClickListener {

    private GalleryViewModel galleryViewModel;
    private View root;
    /**
     * Points at the instance whose onCreateView ran last; it stays null until the first view is
     * created.
     */
    public static GalleryFragment mContext;
    /**
     * Bank names in spinner order. membersave sends the selected index rather than the name, so
     * reordering or inserting entries changes the value saved for every customer.
     */
    ArrayList<String> arraylist;
    /**
     * Dong name of the address. It is loaded by memberinq or replaced by getPost, and sent as
     * f_dong by membersave, which sends an empty string when it is null. No form field shows it.
     */
    private String m_dongnm;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the same GalleryViewModel survives configuration changes of
        // this fragment.
        galleryViewModel =
                new ViewModelProvider(this).get(GalleryViewModel.class);
        root = inflater.inflate(R.layout.fragment_gallery, container, false);
        final TextView textView = root.findViewById(R.id.text_home);
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed; GalleryViewModel starts with an empty string, so text_home shows nothing.
        galleryViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });
        mContext = this;
        Button btnorder = (Button)root.findViewById(R.id.cmdorder);
        // Both clickable views share this fragment's onClick, which tells them apart by view id.
        btnorder.setOnClickListener(this );
        ImageView btnsearch = (ImageView)root.findViewById(R.id.cmdsearch1);
        btnsearch.setOnClickListener(this );

        arraylist = new ArrayList<String>();
        arraylist.add("웰컴저축은행");
        arraylist.add("한국은행");
        arraylist.add("한국산업은행");
        arraylist.add("중소기업은행");
        arraylist.add("국민은행");
        arraylist.add("한국외환은행");
        arraylist.add("수협");
        arraylist.add("수출입은행");
        arraylist.add("농협");
        arraylist.add("회원농협");
        arraylist.add("우리은행");
        arraylist.add("제일은행");
        arraylist.add("씨티은행(한미)");
        arraylist.add("대구은행");
        arraylist.add("부산은행");
        arraylist.add("광주은행");
        arraylist.add("제주은행");
        arraylist.add("전북은행");
        arraylist.add("경남은행");
        arraylist.add("새마을금고");
        arraylist.add("신용협동조합");
        arraylist.add("상호저축은행");
        arraylist.add("모건스탠리은행");
        arraylist.add("홍콩상하이(HSBC)");
        arraylist.add("도이치은행");
        arraylist.add("에이비엔암로은행");
        arraylist.add("유에프제이은행");
        arraylist.add("미즈호코퍼레이트");
        arraylist.add("미쓰비시도교은행");
        arraylist.add("BOA");
        arraylist.add("우체국");
        arraylist.add("신용보증기금");
        arraylist.add("기술신용보증기금");
        arraylist.add("하나은행");
        arraylist.add("신한은행");
        arraylist.add("K뱅크");
        arraylist.add("카카오뱅크");
        arraylist.add("금융결제원");
        arraylist.add("동양종금");
        arraylist.add("현대증권");
        arraylist.add("미래에셋증권");
        arraylist.add("대우증권");
        arraylist.add("삼성증권");
        arraylist.add("한국투자증권");
        arraylist.add("우리투자증권");
        arraylist.add("교보증권");
        arraylist.add("하이투자증권");
        arraylist.add("투자증권HMC");
        arraylist.add("SK증권");
        arraylist.add("대신증권");
        arraylist.add("한화증권");
        arraylist.add("하나대투증권");
        arraylist.add("신한금융투자");
        arraylist.add("동부증권");
        arraylist.add("유진투자증권");
        arraylist.add("메리츠증권");
        arraylist.add("NH투자증권");

        // android.R.layout.simple_spinner_dropdown_item is used for both the closed spinner and
        // its dropdown rows.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getActivity().getBaseContext(),
                        android.R.layout.simple_spinner_dropdown_item, arraylist);


        final Spinner spin = ( Spinner ) root.findViewById(R.id.sp1);

        spin.setPrompt("은행");
        spin.setAdapter(adapter);
        // Default of the third entry, shown until memberinq selects the customer's stored bank by
        // name.
        spin.setSelection(2);

        // Must run after root is assigned, because memberinq finds the form fields through root.
        memberinq();
        return root;
    }

    /**
     * Fetches the member record and pushes it into MyApp and the form. The request runs on the
     * calling thread and returns only after the response is read or a timeout is hit.
     */
    private void memberinq(){

        // The id and password read here are the ones the loop below overwrites with the server's
        // copy, so a later call uses whatever the server returned last.
        MyApp myApp = (MyApp) getActivity().getApplicationContext();

        StringBuilder output = new StringBuilder();
        try {
            // String.valueOf turns a null id or password into the text "null" before encoding.
            String url = "http://members.example/cust/memberlogin.php?f_loginemail="
                    + URLEncoder.encode(String.valueOf(myApp.get_m_F_CUST_ID()), "utf-8")
                    + "&l_pwd=" + URLEncoder.encode(String.valueOf(myApp.get_m_F_CUST_PWD()), "utf-8");
            URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            if (conn != null) {
                // Connect and read are each limited to 10 seconds; a timeout surfaces as an
                // exception in the catch below.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setUseCaches(false);
                // On any status other than 200 only a toast is shown. output stays empty, so the
                // JSONArray parse below throws and a second toast shows that exception.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while(true) {
                        String line = br.readLine();
                        if (line == null)
                            break;
                        // A newline is appended after each line; the JSON parser ignores this
                        // whitespace.
                        output.append(line + "\n");
                    }

                    br.close();
                } else {
                    Toast.makeText(getActivity(), "회원에러", Toast.LENGTH_SHORT).show();
                }

                conn.disconnect();
            }

        } catch (Exception ex) {
            // Any failure, such as a bad URL, an I/O error or a timeout, ends the method before
            // parsing, so MyApp and the form keep their previous values.
            Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        // output 에는 읽어온 문자열이 들어있음
        String strJson = output.toString();

        try{
            // The reply must be a top-level JSON array of objects. An empty array leaves MyApp and
            // the form unchanged.
            JSONArray jAry = new JSONArray(strJson);
            // JSONArray 의 length() 함수로 배열의 크기를 구한다.
            for( int i=0; i<jAry.length(); i++ ){
                // With several elements each one overwrites the values set by the previous one, so
                // the last element wins.
                JSONObject jObj = jAry.getJSONObject(i);  // JSONObject 추출

                // getString throws if a key is missing. The setters before that key have already
                // run, so MyApp can be left partly updated.
                myApp.set_m_bran_cd(String.valueOf(jObj.getString("F_BRAN_CD")));

                myApp.set_m_F_CUST_CD(String.valueOf(jObj.getString("F_CUST_CD")));

                myApp.set_m_F_CUST_GB(String.valueOf(jObj.getString("F_CUST_GB")));

                myApp.set_m_F_CUST_ID(String.valueOf(jObj.getString("F_CUST_ID")));

                myApp.set_m_F_CUST_PWD(String.valueOf(jObj.getString("F_CUST_PWD")));

                myApp.set_m_F_CUST_COMPNM(String.valueOf(jObj.getString("F_CUST_COMPNM")));

                myApp.set_m_F_CUST_CLASS(String.valueOf(jObj.getString("F_CUST_CLASS")));

                myApp.set_m_F_CUST_PRS(String.valueOf(jObj.getString("F_CUST_PRS")));

                myApp.set_m_F_CUST_DEPT(String.valueOf(jObj.getString("F_CUST_DEPT")));

                myApp.set_m_F_CUST_TELNO(String.valueOf(jObj.getString("F_CUST_TELNO")));

                myApp.set_m_F_CUST_HPNO(String.valueOf(jObj.getString("F_CUST_HPNO")));
                myApp.set_m_F_CUST_ADDRDONG(String.valueOf(jObj.getString("F_CUST_ADDRDONG")));

                myApp.set_m_F_CUST_ADDRDONGNM(String.valueOf(jObj.getString("F_CUST_ADDRDONGNM")));

                myApp.set_m_F_CUST_ADDR(String.valueOf(jObj.getString("F_CUST_ADDR")));

                myApp.set_m_F_CUST_ADDR_DETAIL(String.valueOf(jObj.getString("F_CUST_ADDR_DETAIL")));

                myApp.set_m_F_PAY_GBN(String.valueOf(jObj.getString("F_PAY_GBN")));

                myApp.set_m_F_CUST_EMAIL(String.valueOf(jObj.getString("F_CUST_EMAIL")));

                myApp.set_m_F_SEQ(String.valueOf(jObj.getString("F_SEQ")));

                myApp.set_m_F_CUST_BANKCD(String.valueOf(jObj.getString("F_CUST_BANKCD")));


                myApp.set_m_F_CUST_BANKNM(String.valueOf(jObj.getString("F_CUST_BANKNM")));


                myApp.set_m_F_CUST_DEPNO(String.valueOf(jObj.getString("F_CUST_DEPNO")));

                myApp.set_m_F_CUST_DEPNO_NAME(String.valueOf(jObj.getString("F_CUST_DEPNO_NAME")));

                myApp.set_m_f_bankseq(String.valueOf(jObj.getString("f_bankseq")));

                myApp.set_m_F_CUST_BUNGI(String.valueOf(jObj.getString("F_CUST_BUNGI")));

                myApp.set_m_F_CUST_AMT(String.valueOf(jObj.getString("F_CUST_AMT")));

                myApp.set_m_F_CUST_DEPNO1(String.valueOf(jObj.getString("F_CUST_DEPNO1")));

                myApp.set_m_F_CUST_DEPNO_NAME1(String.valueOf(jObj.getString("F_CUST_DEPNO_NAME1")));

                myApp.set_m_F_CUST_AUTH(String.valueOf(jObj.getString("F_CUST_AUTH")));

                myApp.set_m_F_CHK1(String.valueOf(jObj.getString("F_CHK1")));

                myApp.set_m_F_CHK2(String.valueOf(jObj.getString("F_CHK2")));

                myApp.set_m_F_CHK3(String.valueOf(jObj.getString("F_CHK3")));

                myApp.set_m_F_CUST_ADDRDONGNM1(String.valueOf(jObj.getString("F_CUST_ADDRDONGNM1")));

                myApp.set_m_F_INTERNETRSV_TIME(String.valueOf(jObj.getString("F_INTERNETRSV_TIME")));

                myApp.set_m_F_INTERNETEND_TIME(String.valueOf(jObj.getString("F_INTERNETEND_TIME")));

                myApp.set_m_F_INTERNETRSV_TIME1(String.valueOf(jObj.getString("F_INTERNETRSV_TIME1")));

                myApp.set_m_F_INTERNETEND_TIME1(String.valueOf(jObj.getString("F_INTERNETEND_TIME1")));

                // The only key here in lower case; the server must send it as version.
                myApp.set_m_version(String.valueOf(jObj.getString("version")));
                myApp.set_m_F_CUST_CARGB(String.valueOf(jObj.getString("F_CUST_CARGB")));

                // The form is filled from the MyApp values just stored, not straight from jObj.
                TextView txt1 = (TextView)root.findViewById(R.id.txtid);
                txt1.setText(myApp.get_m_F_CUST_ID());

                EditText edttxt = (EditText)root.findViewById(R.id.txtpwd);
                edttxt.setText(myApp.get_m_F_CUST_PWD());

                EditText edttxtcomp = (EditText)root.findViewById(R.id.txtcompnm);
                edttxtcomp.setText(myApp.get_m_F_CUST_COMPNM());

                EditText edttxtdept = (EditText)root.findViewById(R.id.txtdeptnm);
                edttxtdept.setText(myApp.get_m_F_CUST_DEPT());

                EditText edttxthp = (EditText)root.findViewById(R.id.txthpno);
                edttxthp.setText(myApp.get_m_F_CUST_HPNO());

                EditText edttxttel = (EditText)root.findViewById(R.id.txttelno);
                edttxttel.setText(myApp.get_m_F_CUST_TELNO());

                EditText edttxtaddrd = (EditText)root.findViewById(R.id.txtaddrd);
                edttxtaddrd.setText(myApp.get_m_F_CUST_ADDR_DETAIL());

                EditText edttxtaddr = (EditText)root.findViewById(R.id.txtaddr);
                edttxtaddr.setText(myApp.get_m_F_CUST_ADDR());
                // Kept in the field because no view shows it and membersave needs it.
                m_dongnm = myApp.get_m_F_CUST_ADDRDONGNM();

                Spinner spin = ( Spinner ) root.findViewById(R.id.sp1);

                @SuppressWarnings("unchecked")
                ArrayAdapter<String> myAdap = (ArrayAdapter<String>) spin.getAdapter();

                // Matched by display text, so the stored bank name must equal a list entry
                // exactly; for example, a stored name equal to the fifth entry selects position 4.
                int spinnerPosition = myAdap.getPosition(myApp.get_m_F_CUST_BANKNM());

                spin.setSelection(spinnerPosition);

                EditText edttxtdepno = (EditText)root.findViewById(R.id.txtdepno);
                edttxtdepno.setText(myApp.get_m_F_CUST_DEPNO());

                EditText edttxtdepnonm = (EditText)root.findViewById(R.id.txtdepnonm);
                edttxtdepnonm.setText(myApp.get_m_F_CUST_DEPNO_NAME());

            }}
        catch( JSONException e){
            // Shows the parse or missing-key error; the fields set before the failure keep their
            // new values.
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View v) {
        // The ids are compared directly, so this switch only handles the two views registered in
        // onCreateView; other views fall through and nothing happens.
        switch (v.getId()) {
            case R.id.cmdorder:
                membersave();
                break;
            case R.id.cmdsearch1:
                // Opens the address search screen. The chosen address comes back through the
                // static fields of Postno1 that getPost reads.
                Intent inta = new Intent(getActivity(), Postno1.class);
                startActivity(inta);
                break;

        }

    }

    /**
     * Reads the form, checks the required fields, sends the update, and on success stores the new
     * password and reloads the profile.
     */
    private void membersave() {

        Log.d("f_bank","vvv");

        StringBuilder output = new StringBuilder();
        TextView txtid = (TextView)root.findViewById(R.id.txtid);
        // The id comes from a TextView rather than an EditText, so it is normally the value
        // memberinq filled in.
        String id = txtid.getText().toString();
        EditText edttxt = (EditText)root.findViewById(R.id.txtpwd);
        String pwd = edttxt.getText().toString();

        EditText edttxtcomp = (EditText)root.findViewById(R.id.txtcompnm);
        String compnm = edttxtcomp.getText().toString();

        EditText edttxthp = (EditText)root.findViewById(R.id.txthpno);
        String hpno = edttxthp.getText().toString();

        EditText edttxttel = (EditText)root.findViewById(R.id.txttelno);
        String telno = edttxttel.getText().toString();

        EditText edttxtaddrd = (EditText)root.findViewById(R.id.txtaddrd);
        String addr_detail = edttxtaddrd.getText().toString();

        EditText edttxtaddr = (EditText)root.findViewById(R.id.txtaddr);
        String addr = edttxtaddr.getText().toString();

        Spinner spin = (Spinner)root.findViewById(R.id.sp1);
        // Sends the position as text, for example "2" for the third entry. It is "-1" when nothing
        // is selected, because getSelectedItemPosition then returns INVALID_POSITION.
        String bank = String.valueOf(spin.getSelectedItemPosition());
        EditText edttxtacc = (EditText)root.findViewById(R.id.txtdepno);
        String depno = edttxtacc.getText().toString();

        EditText edttxtname = (EditText)root.findViewById(R.id.txtdepnonm);
        String depositnm = edttxtname.getText().toString();

        EditText edttxtdept = (EditText)root.findViewById(R.id.txtdeptnm);
        String dept = edttxtdept.getText().toString();

        Log.d("f_bank","1212");

        // The checks run in the order id, mobile number, company, address, detailed address. The
        // first empty one shows a toast, takes focus and stops the save. Password, phone,
        // department, account number and depositor name may be empty.
        if(id == null || id.length() ==0){
            Toast.makeText(getActivity(),"id를 입력하세요..",Toast.LENGTH_SHORT).show();
            txtid.requestFocus();
            return;


        } else	if(hpno == null || hpno.length() ==0){
            Toast.makeText(getActivity(),"휴대폰번호를 입력하세요",Toast.LENGTH_SHORT).show();
            edttxthp.requestFocus();
            return;

        } else	if(compnm == null || compnm.length() ==0){
            Toast.makeText(getActivity(),"회사명을 입력하세요",Toast.LENGTH_SHORT).show();
            edttxtcomp.requestFocus();
            return;
        } else	if(addr == null || addr.length() ==0){
            Toast.makeText(getActivity(),"주소를 입력하세요",Toast.LENGTH_SHORT).show();
            edttxtaddr.requestFocus();
            return;
        } else	if(addr_detail == null || addr_detail.length() ==0){
            Toast.makeText(getActivity(),"상세주소를 입력하세요",Toast.LENGTH_SHORT).show();
            edttxtaddrd.requestFocus();
            return;
        }
        // Stays empty when m_dongnm is null.
        String dong = "";
        try {
            // Each value is encoded as UTF-8 so that Korean text, spaces and '&' or '=' cannot
            // break the query string.
            id = URLEncoder.encode(id, "utf-8");
            pwd = URLEncoder.encode(pwd, "utf-8");
            hpno = URLEncoder.encode(hpno, "utf-8");
            telno = URLEncoder.encode(telno, "utf-8");
            depno = URLEncoder.encode(depno, "utf-8");
            compnm = URLEncoder.encode(compnm, "utf-8");
            depositnm = URLEncoder.encode(depositnm, "utf-8");
            addr = URLEncoder.encode(addr, "utf-8");
            addr_detail = URLEncoder.encode(addr_detail, "utf-8");
            dept = URLEncoder.encode(dept, "utf-8");
            dong = m_dongnm == null ? "" : URLEncoder.encode(m_dongnm, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // bank is not encoded because it is only digits and an optional minus sign.
            String url = "http://admin.example/admin/cust/membersaveu.asp?f_id="+id+"&f_pwd="+pwd+"&f_compnm="+compnm+"&f_hpno="+hpno+"&f_telno="+telno+"&f_addr="+addr+"&f_addr_detail="+addr_detail+"&f_bank="+bank+"&f_depno="+depno+"&f_depositnm="+depositnm+"&f_dong="+dong+"&f_dept="+dept;

            URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            if (conn != null) {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setUseCaches(false);
                // Same read pattern as memberinq. A non-200 reply leaves output empty, so the
                // parse below fails with a second toast.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while(true) {
                        String line = br.readLine();
                        if (line == null)
                            break;
                        output.append(line + "\n");
                    }

                    br.close();
                } else {
                    Toast.makeText(getActivity(), "회원저장에러", Toast.LENGTH_SHORT).show();
                }

                conn.disconnect();
            }

        } catch (Exception ex) {
            // Returns before parsing, so the stored password is not changed when the request
            // fails.
            Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        String strJson = output.toString();

        try{
            MyApp myApp = (MyApp) getActivity().getApplicationContext();
            // Any well-formed array counts as success and the objects' contents are not read. An
            // empty array gives no toast and no reload.
            JSONArray jAry = new JSONArray(strJson);
            // JSONArray 의 length() 함수로 배열의 크기를 구한다.
            for( int i=0; i<jAry.length(); i++ ){
                // Each element of the reply triggers its own toast and a full reload, so an array
                // of two elements reloads twice.
                JSONObject jObj = jAry.getJSONObject(i);  // JSONObject 추출

                Toast.makeText(getActivity(), "회원정보수정 성공되었습니다", Toast.LENGTH_SHORT).show();
                // The new password must be stored before memberinq, which logs in with MyApp's
                // password. Otherwise the reload would still send the old one.
                myApp.set_m_F_CUST_PWD(edttxt.getText().toString());
                memberinq();
            }}
        catch( JSONException e){
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies the address picked in Postno1 into the address field and replaces m_dongnm for the
     * next save. The detailed-address field is left unchanged. root must already be inflated.
     */
    public void getPost(){
        EditText txtaddr = (EditText)root.findViewById(R.id.txtaddr);
        txtaddr.setText(Postno1.m_addr_name_2);
        m_dongnm = Postno1.m_dongnm;
    }
}
