/*
 * Customer login screen that restores a remembered email and password, sends them to a
 * member-login endpoint and, on a match, copies the returned customer record into the MyApp
 * application object before opening MainActivity. onCreate fills the two fields from separate
 * preference files and ticks each remember box when a value was stored. memberlogin checks the
 * email, rewrites those preferences from the boxes, makes a blocking HTTP GET and parses the body
 * as a JSON array. Connection errors, a non-200 reply, an empty array and missing JSON keys each
 * end in a toast and leave the user on this screen.
 */
package com.example.quickn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity implements View.OnClickListener {
	/**
	 * All three keys hold the same name; the email and password do not overwrite each other
	 * because they are written to different preference files, Prefidq and Prefpwdq.
	 */
	private String KEY_MY_PREFERENCE = "my_preference";
	private String KEY_MY_PREFERENCE1 = "my_preference";
	private String KEY_MY_PREFERENCE2 = "my_preference";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only above API level 10 (GINGERBREAD_MR1); enableDefaults turns on StrictMode's
		// default checks, which report violations to the log.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1) 
		{ 
			StrictMode.enableDefaults(); 
		}
		setContentView(R.layout.login);
	    
		Button btnmember = (Button)findViewById(R.id.btnlogin); 
		btnmember.setOnClickListener(this); 
		// The same local is reused for the second button, and both buttons route to this
		// activity's onClick.
		btnmember = (Button)findViewById(R.id.btnmember); 
		btnmember.setOnClickListener(this);
		
		// getString with a default of "" returns "" when nothing was saved, so a first launch
		// shows an empty email field.
		SharedPreferences pref = getSharedPreferences("Prefidq",MODE_PRIVATE);

        String strSavedMemo  = pref.getString(KEY_MY_PREFERENCE,"");

        EditText etMemo  = (EditText)findViewById(R.id.loginemail);

        etMemo.setText(strSavedMemo);

        CheckBox chkid  = (CheckBox)findViewById(R.id.chkid); 
		// The box mirrors whether a value is stored. memberlogin writes "" when the box was
		// cleared, so an empty value here means the user chose not to be remembered last time.
		if (strSavedMemo == null || strSavedMemo.length() == 0)
		{
			chkid.setChecked(false);
		}
		else
		{
			chkid.setChecked(true);
		}
		// Same pattern for the second field: its value comes from Prefpwdq and goes into
		// loginhpno, whose text memberlogin sends as l_pwd.
		pref = getSharedPreferences("Prefpwdq",MODE_PRIVATE);

        strSavedMemo  = pref.getString(KEY_MY_PREFERENCE1,"");

        etMemo  = (EditText)findViewById(R.id.loginhpno);

        etMemo.setText(strSavedMemo);

        CheckBox chkpwd  = (CheckBox)findViewById(R.id.chkpwd); 
		if (strSavedMemo == null || strSavedMemo.length() == 0)
		{
			chkpwd.setChecked(false);
		}
		else
		{
			chkpwd.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Login runs entirely on the UI thread, and the member button opens Member without
		// finishing this screen.
		case R.id.btnlogin:
			memberlogin(); 
			break;
		case R.id.btnmember:
			startActivity(new Intent(this, Member.class));  
			break;
		}  
	}
	private void memberlogin() { 	 
		EditText loginemail = (EditText)findViewById(R.id.loginemail);
		String f_loginemail = loginemail.getText().toString();
		EditText loginhpno = (EditText)findViewById(R.id.loginhpno);
		String l_pwd = loginhpno.getText().toString();
		
		// Only the email is checked for emptiness. An empty value shows a non-cancelable dialog
		// whose Yes button returns focus to the email field, and the return skips both the
		// preference update and the request.
		if(f_loginemail.equals("")){
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("이메일을 입력하세요")
			.setCancelable(false)
		    .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
		    @Override
			public void onClick(DialogInterface dialog, int id){
				
			EditText t =  (EditText)findViewById(R.id.loginemail);
			t.requestFocus();
		    }
		}); 
	
	AlertDialog dialog = builder.create();
	// 타이틀 설정
	dialog.setTitle("로그인 실패");
	// 다이얼로그 보여주기
	dialog.show();	
	return;
	}
		CheckBox chkid  = (CheckBox)findViewById(R.id.chkid); 
		// Preferences are rewritten on every attempt, before the server replies. A ticked box
		// stores the current text, and an unticked box stores "", which onCreate later reads as
		// not remembered. commit() writes synchronously, so the value is stored before the request
		// starts.
		if (chkid.isChecked()) 
		{ 
			SharedPreferences pref = getSharedPreferences("Prefidq",MODE_PRIVATE); 
			SharedPreferences.Editor editor = pref.edit(); 
			editor.putString(KEY_MY_PREFERENCE,f_loginemail ); // key, value를 이용하여 저장하는 형태 
			editor.commit(); 
		}
		else
		{
			SharedPreferences pref = getSharedPreferences("Prefidq",MODE_PRIVATE); 
			SharedPreferences.Editor editor = pref.edit(); 
			editor.putString(KEY_MY_PREFERENCE,"" ); // key, value를 이용하여 저장하는 형태 
			editor.commit();
			
		}
		CheckBox chkpwd  = (CheckBox)findViewById(R.id.chkpwd); 
		if (chkpwd.isChecked()) 
		{ 
			SharedPreferences pref = getSharedPreferences("Prefpwdq",MODE_PRIVATE); 
			SharedPreferences.Editor editor = pref.edit(); 
			editor.putString(KEY_MY_PREFERENCE1,l_pwd ); // key, value를 이용하여 저장하는 형태 
			editor.commit(); 
		}
		else
		{
			SharedPreferences pref = getSharedPreferences("Prefpwdq",MODE_PRIVATE); 
			SharedPreferences.Editor editor = pref.edit(); 
			editor.putString(KEY_MY_PREFERENCE1,"" ); // key, value를 이용하여 저장하는 형태 
			editor.commit();
			
		}

		// sb stays empty unless the server answers 200, and an empty body makes the later JSON
		// parse throw.
		StringBuilder sb = new StringBuilder();
		try { 
			URL url = new URL("http://member-api.example/cust/memberlogin.php?"+
					"f_loginemail=" + URLEncoder.encode(f_loginemail, "UTF-8")+
					"&l_pwd=" + URLEncoder.encode(l_pwd, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn != null) { 
				// Connect and read each wait at most 10000 ms; exceeding either throws, and the
				// outer catch reports it.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setUseCaches(false);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					// 서버에서 읽어오기
					BufferedReader br = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
					// readLine strips line endings, so each line gets a newline added back. That
					// extra whitespace does not affect JSON parsing.
					for (;;) {
						String line = br.readLine();
						if (line == null)
							break;
						sb.append(line + "\n");
					} 
					br.close(); 
				} else {
					// A non-200 reply only shows a toast. Execution then continues with an empty
					// sb, so the JSON step raises and toasts a second error.
					Toast.makeText(Login.this, "회원로그인에러", Toast.LENGTH_SHORT).show();
				} 
				conn.disconnect();
			}
		} catch (Exception ex) { 
			// Any failure while building the URL, connecting or reading shows the exception text
			// and returns before parsing.
			Toast.makeText(Login.this, ex.toString(), Toast.LENGTH_SHORT).show();
			return;
		}  
		String loginresult;
		loginresult =  sb.toString(); 
		try {

			// MyApp is the application object that keeps values across activities; Map reads its
			// address from the same object.
			MyApp App = (MyApp)getApplicationContext();



			JSONArray jsonarray = new JSONArray(loginresult);
			// This compares the length's decimal text with "0", so an empty array is treated as no
			// matching customer.
			if (String.valueOf(jsonarray.length()).equals("0")) {
				Toast.makeText(Login.this, " 고객정보가 없습니다 \n 다시 확인해주십시오", Toast.LENGTH_SHORT).show();
				return; 
			} 
			// getString coerces numbers to text (3 becomes "3") and throws JSONException if a key
			// is absent, leaving the setters that ran before it applied. The MainActivity launch
			// and finish() sit inside the loop, so they run once per element.
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i); 

				App.set_m_bran_cd(String.valueOf(jsonobject.getString("F_BRAN_CD")));
				App.set_m_F_CUST_CD(String.valueOf(jsonobject.getString("F_CUST_CD"))); 
				App.set_m_F_CUST_GB(String.valueOf(jsonobject.getString("F_CUST_GB"))); 
				App.set_m_F_CUST_ID(String.valueOf(jsonobject.getString("F_CUST_ID")));
				App.set_m_F_CUST_PWD(String.valueOf(jsonobject.getString("F_CUST_PWD")));
				App.set_m_F_CUST_COMPNM(String.valueOf(jsonobject.getString("F_CUST_COMPNM")));
				App.set_m_F_CUST_CLASS(String.valueOf(jsonobject.getString("F_CUST_CLASS")));
				App.set_m_F_CUST_PRS(String.valueOf(jsonobject.getString("F_CUST_PRS")));
				App.set_m_F_CUST_DEPT(String.valueOf(jsonobject.getString("F_CUST_DEPT")));
				App.set_m_F_CUST_TELNO(String.valueOf(jsonobject.getString("F_CUST_TELNO")));
				App.set_m_F_CUST_HPNO(String.valueOf(jsonobject.getString("F_CUST_HPNO")));
				App.set_m_F_CUST_ADDRDONG(String.valueOf(jsonobject.getString("F_CUST_ADDRDONG"))); 
				App.set_m_F_CUST_ADDRDONGNM(String.valueOf(jsonobject.getString("F_CUST_ADDRDONGNM"))); 
				App.set_m_F_CUST_ADDR(String.valueOf(jsonobject.getString("F_CUST_ADDR")));
				App.set_m_F_PAY_GBN(String.valueOf(jsonobject.getString("F_PAY_GBN")));
				App.set_m_F_CUST_EMAIL(String.valueOf(jsonobject.getString("F_CUST_EMAIL")));
				App.set_m_F_SEQ(String.valueOf(jsonobject.getString("F_SEQ")));
				App.set_m_F_CUST_BANKCD(String.valueOf(jsonobject.getString("F_CUST_BANKCD")));
				App.set_m_F_CUST_BANKNM(String.valueOf(jsonobject.getString("F_CUST_BANKNM")));
				App.set_m_F_CUST_DEPNO(String.valueOf(jsonobject.getString("F_CUST_DEPNO")));
				App.set_m_F_CUST_DEPNO_NAME(String.valueOf(jsonobject.getString("F_CUST_DEPNO_NAME")));
				App.set_m_f_bankseq(String.valueOf(jsonobject.getString("f_bankseq")));
				App.set_m_F_CUST_BUNGI(String.valueOf(jsonobject.getString("F_CUST_BUNGI"))); 
				App.set_m_F_CUST_AMT(String.valueOf(jsonobject.getString("F_CUST_AMT"))); 
				App.set_m_F_CUST_DEPNO1(String.valueOf(jsonobject.getString("F_CUST_DEPNO1")));
				App.set_m_F_CUST_DEPNO_NAME1(String.valueOf(jsonobject.getString("F_CUST_DEPNO_NAME1")));
				App.set_m_F_CUST_AUTH(String.valueOf(jsonobject.getString("F_CUST_AUTH")));
				App.set_m_F_CHK1(String.valueOf(jsonobject.getString("F_CHK1")));
				App.set_m_F_CHK2(String.valueOf(jsonobject.getString("F_CHK2")));
				App.set_m_F_CHK3(String.valueOf(jsonobject.getString("F_CHK3")));
				App.set_m_F_CUST_ADDR_DETAIL(String.valueOf(jsonobject.getString("F_CUST_ADDR_DETAIL"))); 
				App.set_m_F_CUST_ADDRDONGNM1(String.valueOf(jsonobject.getString("F_CUST_ADDRDONGNM1"))); 
				App.set_m_F_INTERNETRSV_TIME(String.valueOf(jsonobject.getString("F_INTERNETRSV_TIME")));
				App.set_m_F_INTERNETEND_TIME(String.valueOf(jsonobject.getString("F_INTERNETEND_TIME")));
				App.set_m_F_INTERNETRSV_TIME1(String.valueOf(jsonobject.getString("F_INTERNETRSV_TIME1")));
				App.set_m_F_INTERNETEND_TIME1(String.valueOf(jsonobject.getString("F_INTERNETEND_TIME1")));
				App.set_m_version(String.valueOf(jsonobject.getString("version")));
				App.set_m_F_CUST_CARGB(String.valueOf(jsonobject.getString("F_CUST_CARGB"))); 
				startActivity(new Intent(this, MainActivity.class));  
				finish();
				
			}
		}

		catch (JSONException e) {
			// Malformed or empty bodies and missing keys land here. The toast shows the exception
			// text and the screen stays open.
			Toast.makeText(Login.this, e.toString(), Toast.LENGTH_SHORT).show();
		} 

	}	  
}
