/*
 * Shows the address held in MyApp in a text field and loads a map page for it in a WebView, with a
 * close button. onCreate finds the WebView before mapopen loads it, then enables JavaScript and
 * exposes AndroidBridge to the page as HybridApp. WebViewClientClass keeps followed links inside
 * the same WebView.
 */
package com.example.quickn;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

public class Map extends Activity implements  View.OnClickListener{

	private WebView mWebView;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		Button btnoView = (Button) findViewById(R.id.close);
		btnoView.setOnClickListener(this);

		setLayout();
		mapopen();

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");

	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){

		case R.id.close:			
			finish();
			break;

		}
	}
	private void mapopen()
	{
		MyApp App = (MyApp)getApplicationContext();
		EditText c_addr = (EditText)findViewById(R.id.txts);
		c_addr.setText(App.get_p_addr());
		// Uri.encode percent-encodes the address, so a space becomes %20 in e_addr.
		mWebView.loadUrl("http://quick-dispatch.example/admin/cust/mapcust1.asp?e_addr=" + Uri.encode(App.get_p_addr()));

		mWebView.setWebViewClient(new WebViewClientClass());
	}

	private void setLayout() {

		mWebView = (WebView) findViewById(R.id.webview);


	}
	@Override
	public void onDestroy() { 

		// The WebView is torn down before super.onDestroy() so it is released together with the
		// activity.
		mWebView.removeAllViews();
		mWebView.destroy();
		super.onDestroy();    
	}    
	private class AndroidBridge {
		@JavascriptInterface
		public void setMessage(final String arg1,final String arg2,final String arg3,final String arg4) {
			// JavaScript calls arrive on a WebView thread; handler was created on the UI thread,
			// so posting moves the work onto it.
			handler.post(new Runnable() {
				public void run() {

				}
			});
		}
	}
	private class WebViewClientClass extends WebViewClient {   
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			// Loading the URL in the same view and returning true keeps every navigation in this
			// WebView.
			return true;

		}
	}
}
