/*
 * Runs a member sign-up screen that collects account, company, address and bank details, checks
 * the required agreements and fields, then sends them as a GET query to a remote script and reads
 * back a JSON array. The onCreate method fills the bank spinner and wires the buttons and
 * agreement labels to onClick, which routes each tap to another screen, to finish, or to
 * membersave. The address and the dong value arrive from the Postno screen through getPost, which
 * copies them into the address field and m_dongnm before membersave reads them. The server
 * receives the bank as its spinner position, so the list order acts as the bank code.
 */
package com.example.quickn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class Member extends Activity  implements View.OnClickListener {
	/**
	 * Static reference to the most recently created instance of this screen, set in onCreate.
	 */
	public static Context mContext;
 	/**
 	 * Bank names shown in the spinner; a name's index in this list is the value sent as f_bank.
 	 */
 	ArrayList<String> arraylist;
	/**
	 * Dong name copied from Postno by getPost; stays null until then, and membersave sends it as
	 * an empty f_dong in that case.
	 */
	private String m_dongnm;
	/**
	 * Builds the form: inflates memberreg, loads the bank list into the spinner, preselects an
	 * entry, registers this activity as the click listener and pre-checks all three agreement
	 * boxes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberreg);
		  // StrictMode.enableDefaults is applied only on API levels above GINGERBREAD_MR1.
		  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { 
                 StrictMode.enableDefaults();
		  } 			  

		mContext = this;

		arraylist = new ArrayList<String>();
	 
		/**
		 * 삽입순서대로 추가해야함
		 */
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

		
		ArrayAdapter <String> adapter; 
		adapter = new ArrayAdapter<String>( this,
				             android.R.layout.simple_spinner_dropdown_item,      // simple_spinner_dropdown_item 리소스의 내용 출력
				             arraylist );
		
		Spinner  sp1 = (Spinner)findViewById(R.id.sp1); 
		sp1.setPrompt("은행");
		sp1.setAdapter(adapter);    
		  
		// Position 2 is the third entry, so an untouched spinner makes membersave send f_bank=2.
		sp1.setSelection(2);

		Button bt1 = (Button)findViewById(R.id.cmdorder);
		bt1.setOnClickListener(this);
		Button bt2 = (Button)findViewById(R.id.cmdorder1);
		bt2.setOnClickListener(this);
		
		ImageView bt3 = (ImageView)findViewById(R.id.cmdsearch1);
		bt3.setOnClickListener(this);
		
		CheckBox chk1  = (CheckBox)findViewById(R.id.chk1);
		// All three agreement boxes start checked, so membersave's agreement checks only stop the
		// save if the user unchecks one.
		chk1.setChecked(true);
		TextView tv1  = (TextView)findViewById(R.id.chk11);
		tv1.setOnClickListener(this);
			   
		CheckBox chk2  = (CheckBox)findViewById(R.id.chk2);
		chk2.setChecked(true);
		TextView tv2  = (TextView)findViewById(R.id.chk22);
		tv2.setOnClickListener(this);		
		
		CheckBox chk3  = (CheckBox)findViewById(R.id.chk3);
		chk3.setChecked(true);
		TextView tv3  = (TextView)findViewById(R.id.chk33);
		tv3.setOnClickListener(this);		
		
		
	}
	
	/**
	 * Input filter that accepts a typed or pasted chunk only when every character is a Hangul jamo
	 * or syllable; returning "" drops the whole chunk, while null keeps it unchanged.
	 */
	public  InputFilter filterKor = new InputFilter() { 
		@Override
		public CharSequence filter(CharSequence src, int start,
								   int end, Spanned dst, int dstart, int dend) { 
			Pattern ps = Pattern.compile("^[ㄱ-ㅎ가-힣]+$");  // 한글체크
			// A deletion passes an empty src, which fails the + quantifier and returns "", but ""
			// is also what a deletion inserts, so deleting still works.
			if (!ps.matcher(src).matches()) { 
			          return ""; 
			} 
			return null; 	
		} 
	}; 
	
	 
	/**
	 * Dispatches by view id: the search icon opens Postno, cmdorder saves, cmdorder1 closes the
	 * screen, and each agreement label opens its own detail screen; other ids do nothing.
	 */
	@Override 
	public void onClick(View v) { 
		switch (v.getId()) {
			case R.id.cmdsearch1:
				Intent in = new Intent(this,Postno.class);
				startActivity(in);				 
				break;
				
			case R.id.cmdorder:
				membersave();
				break;

			case R.id.cmdorder1:
				finish();
				break;		
				
			case R.id.chk11:
				Intent in1 = new Intent(this,Chk1.class);
				startActivity(in1);				 
				break;
				
			case R.id.chk22:
				Intent in2 = new Intent(this,Chk2.class);
				startActivity(in2);				 
				break;
				
			case R.id.chk33:
				Intent in3 = new Intent(this,Chk3.class);
				startActivity(in3);				 
				break;

			default: 
		}
	}
	
	  
    /**
     * Copies the address and dong chosen on Postno from its static fields into txtaddr and
     * m_dongnm, so it must run before membersave for the address check and f_dong to see them.
     */
    public void  getPost () {
    	EditText EditTextAddr2 = (EditText)findViewById(R.id.txtaddr);
    	EditTextAddr2.setText(Postno.m_addr_name_2);
    	m_dongnm = Postno.m_dongnm;
    	
    }
     
	 /**
	  * Returns true when Double.parseDouble accepts the text, e.g. "1e3" or "12.5", and false on
	  * NumberFormatException, e.g. "12a".
	  */
	 public static boolean isStringDouble(String s) {
		    try {
		        Double.parseDouble(s);
		        return true;
		    } catch (NumberFormatException e) {
		        return false;
		    }
		} 
	 /**
	  * Strips digits, whitespace and punctuation, then returns true when the remaining text's byte
	  * count differs from its char count.
	  */
	 public static boolean checkKoreanLanguage(String s_str1){
		   
		  String pattern = "\\p{Digit}|\\p{Space}|\\p{Punct}";
		  String replace = s_str1.replaceAll(pattern, "");
		   
		  // getBytes uses the default charset, UTF-8 on Android, where a syllable like "가" takes 3
		  // bytes for 1 char, so "가-1" becomes "가" and yields true; any non-ASCII character has
		  // the same effect, while "abc" gives 3 and 3, false.
		  int nTemp=replace.getBytes().length;
		   
		  // 한글일 경우 길이 체크
		  if(nTemp!=replace.length())  
		return true;
		else
		return false;
		}
	
	
	/**
	 * Reads every form field, checks the agreements and then the required fields in order, showing
	 * a toast and returning at the first failure, then URL-encodes the values, sends them as one
	 * GET request and opens Login or shows a duplicate-ID message based on the JSON reply.
	 */
	private void  membersave () { 
		
        Log.d("f_bank","vvv");

		final StringBuilder sb = new StringBuilder();
        
        EditText txtid = (EditText)  findViewById(R.id.txtid);
        String id = txtid.getText().toString();  
        
        EditText txtpwd = (EditText)  findViewById(R.id.txtpwd);
        String pwd = txtpwd.getText().toString();
        
        EditText txtcompnm = (EditText)  findViewById(R.id.txtcompnm);
        String compnm = txtcompnm.getText().toString();
        
        EditText txthpno = (EditText)  findViewById(R.id.txthpno);
        String hpno = txthpno.getText().toString();

        EditText txttelno = (EditText)  findViewById(R.id.txttelno);
        String telno = txttelno.getText().toString();
 
        EditText txtaddrd = (EditText)  findViewById(R.id.txtaddrd);
        String addr_detail = txtaddrd.getText().toString();
        
        EditText txtaddr = (EditText)  findViewById(R.id.txtaddr);
        String addr = txtaddr.getText().toString();        
 
         
        Spinner sp1=(Spinner)findViewById(R.id.sp1);          //스피너
        // Sends the selected index, not the bank name, so reordering arraylist changes what each
        // code means.
        String f_bank=String.valueOf(sp1.getSelectedItemPosition());        
        
        EditText txtdepno = (EditText)  findViewById(R.id.txtdepno);
        String depno = txtdepno.getText().toString();

        EditText txtdepnonm = (EditText)  findViewById(R.id.txtdepnonm);
        String depositnm = txtdepnonm.getText().toString();
        
        EditText txtdeptnm = (EditText)  findViewById(R.id.txtdeptnm);
        String deptnm = txtdeptnm.getText().toString();

        Log.d("f_bank","1212");
  		// The three agreement boxes are checked before any text field, so an unchecked box is
  		// reported even when fields are empty.
  		CheckBox chk1  = (CheckBox)findViewById(R.id.chk1);
  		if (!chk1.isChecked() == true )   {
  	 		Toast.makeText(Member.this, "서비스이용약관을 체크하세요.", Toast.LENGTH_SHORT).show();		            	   
    		return ;
  		}
  		CheckBox chk2  = (CheckBox)findViewById(R.id.chk2);
  		if (chk2.isChecked() == false )   {
  	 		Toast.makeText(Member.this, "개인정보취급방침을 체크하세요.", Toast.LENGTH_SHORT).show();		            	   
    		return ;
  		}
        
  		CheckBox chk3  = (CheckBox)findViewById(R.id.chk3);
  		if (chk3.isChecked() == false )   {
  	 		Toast.makeText(Member.this, "위치정보를 체크하세요.", Toast.LENGTH_SHORT).show();		            	   
    		return ;
  		}
        
        
        // Only id, mobile number, company name, address and detail address are required; pwd,
        // telno, depno, depositnm and deptnm may be sent empty.
        if (id == null || id.length()==0) {  
            Toast.makeText(Member.this, "id를 입력하세요..", Toast.LENGTH_SHORT).show();           	
         	txtid.requestFocus();
        	return ;
        }
  
        if (hpno == null || hpno.length()==0) {
            Toast.makeText(Member.this, "휴대폰번호를 입력하세요", Toast.LENGTH_SHORT).show();           	
         	txthpno.requestFocus();
        	return ;
        }		  

        if (compnm == null || compnm.length()==0) {
            Toast.makeText(Member.this, "회사명을 입력하세요", Toast.LENGTH_SHORT).show();           	
         	txtcompnm.requestFocus();
        	return ;
        }
          
        if (addr == null || addr.length()==0) {
            Toast.makeText(Member.this, "주소를 입력하세요", Toast.LENGTH_SHORT).show();           	
         	txtaddr.requestFocus();
        	return ;
        }
        
        if (addr_detail == null || addr_detail.length()==0) {
            Toast.makeText(Member.this, "상세주소를 입력하세요", Toast.LENGTH_SHORT).show();           	
         	txtaddrd.requestFocus();
        	return ;
        }        
        
        // Maps a null dong to "" so the query carries f_dong= rather than the text null.
        String dong = m_dongnm == null ? "" : m_dongnm;
        try {
            // Encoding keeps characters such as & or = inside a value from splitting the query; a
            // space becomes "+", so "a b" is sent as a+b.
            compnm = URLEncoder.encode(compnm,"utf-8");
            depositnm = URLEncoder.encode(depositnm,"utf-8");
    		addr= URLEncoder.encode(addr,"utf-8");
    		addr_detail = URLEncoder.encode(addr_detail,"utf-8");
    		deptnm = URLEncoder.encode(deptnm,"utf-8");
    		id = URLEncoder.encode(id,"utf-8");
    		pwd = URLEncoder.encode(pwd,"utf-8");
    		hpno = URLEncoder.encode(hpno,"utf-8");
    		telno = URLEncoder.encode(telno,"utf-8");
    		depno = URLEncoder.encode(depno,"utf-8");
    		if (dong != null) {
    			dong = URLEncoder.encode(dong,"utf-8");
    		}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} 
            //접속 url + id + passwd
         
	         try {			 
	        	 
	             URL Url = new URL("http://member-service.example" +
	                               "/admin/cust/membersave.asp?"+
	                               "f_id="    +  id 	  +
	                               "&f_pwd="  +  pwd    +
	                               "&f_compnm=" + compnm +
	                               "&f_hpno=" + hpno	+
                               "&f_telno=" + telno	+
	                               "&f_addr=" + addr	+
	                               "&f_addr_detail=" + addr_detail	+
	                               "&f_bank=" + f_bank			+
			                       "&f_depno=" + depno + 
	                               "&f_depositnm=" + depositnm + 
	                               "&f_dong=" + dong + 
                                	"&f_dept=" + deptnm	 
	                               );
	          
	             HttpURLConnection conn = (HttpURLConnection)Url.openConnection(); 
	                             
	             if (conn != null) {
	                 // Both connect and read give up after 10 seconds, and a timeout lands in the
	                 // catch below as a toast.
	                 conn.setConnectTimeout(10000);
	                 conn.setReadTimeout(10000);
	                 conn.setUseCaches(false);
	                 // getResponseCode is what actually sends the request; only a 200 reply has
	                 // its body read.
	                 if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                	 
	                     BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	                     //버퍼를 치기 위한것 한줄씩 읽어와서 sb에다 추가함 
	                     for (;;) {
	                         String line = br.readLine();
	                         
	                         if (line == null){
	                        	 break;
	                         }
 
	                         // Each line is appended with a newline, so sb holds the whole body
	                         // for JSON parsing below.
	                         sb.append(line + "\n");
	                     }
	                     br.close(); 
	                 }
	                 else {
	                	 // After a non-200 reply sb stays empty, so the JSONArray parse below
	                	 // throws and its message is shown as a toast.
	                	 Toast.makeText(Member.this, "회원저장에러", Toast.LENGTH_SHORT).show();
	                 }
	                 conn.disconnect();
	             } 
	             
	         }catch (Exception ex) {
	        	 // Any failure while building the URL, connecting or reading shows the exception
	        	 // text and skips the JSON step.
	        	 Toast.makeText(Member.this, ex.toString() , Toast.LENGTH_SHORT).show();
	 			 return ;
	         }  
	         

	         
	         String jsonData = sb.toString();
	          
	         try {
	        	 // The reply must be a JSON array whose elements each hold an F_CUST_ID string;
	        	 // anything else raises JSONException, shown as a toast.
	        	 JSONArray jArray = new JSONArray(jsonData);

			     for (int i = 0; i < jArray.length(); i++)   {
			    	// Each element whose F_CUST_ID equals "xxxx" shows the duplicate-ID toast, and
			    	// each other element starts Login, so an empty array does neither.
			    	if (String.valueOf(jArray.getJSONObject(i).getString("F_CUST_ID")).equals("xxxx")) {
						Toast.makeText(Member.this,    "중복된 ID입니다",Toast.LENGTH_SHORT).show();
			    	}
			    	else{
						Intent in = new Intent(this,Login.class); 
						startActivity(in);  
			    	}
			     }

	         }
	         catch (JSONException e) {
				 Toast.makeText(Member.this, e.toString() , Toast.LENGTH_SHORT).show();
	         }
		} 	
 
 

}
