/*
 * Same screen shape as Chk1, pointed at a different server page: onCreate wires the cancel button,
 * then setLayout must find the WebView before mapopen loads the page into it. The cancel button
 * finishes the activity.
 */
package com.example.quickn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.util.ArrayList;

public class Chk2  extends Activity implements  View.OnClickListener{
	private static String v_addr_code;
	private static String v_postno;
	private static String v_bupjungupdong;

    public Context mContext; 

	private WebView mWebView;
	ArrayList<String> arraylist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.chk1); 
	 mContext = this;

		Button btnoView = (Button) findViewById(R.id.mcmdcancel);
		btnoView.setOnClickListener(this);


		setLayout();
		mapopen();


	}
	private void setLayout() {

			mWebView = (WebView) findViewById(R.id.webview);


}	
		/**
		 * Loads the page into the WebView that setLayout found, so this must run after setLayout.
		 */
		private void mapopen()
		{
			mWebView.loadUrl("http://quick-dispatch.example/admin/cust/chk2.asp");
		}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		
		// Only the cancel button is registered here, so any other id falls through and does
		// nothing.
		case R.id.mcmdcancel:
						
			finish(); 

			break;	

		}
	}
}
