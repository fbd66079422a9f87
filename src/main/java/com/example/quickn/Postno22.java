/*
 * Uses the same address-search page as Postno2 but sends the chosen values to the Orderupdate
 * screen through getPost. mapopen enables JavaScript, registers the bridge as TestApp and loads
 * the page, and onCreate then creates the Handler on the main thread. When the page calls
 * setMessage, a posted runnable stores arg1, arg2 and arg3 in the static fields, casts
 * Orderupdate.mContext to Orderupdate, calls getPost and closes this activity.
 * Orderupdate.mContext must hold a live Orderupdate when that happens, or the cast or call fails.
 */
package com.example.quickn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressWarnings ("all")
public class Postno22 extends Activity {
    private Activity AActivity;
    // Read by Orderupdate.getPost after this screen closes; being static, they survive until the
    // next result overwrites them.
    public static String m_addr_name_1;
    public static String m_addr_name_2;
    public static String m_dongnm;

    private WebView mWebView;
    private Handler handler;

    @SuppressLint ("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postno);

        AActivity = Postno22.this;

        mapopen();

        handler = new Handler();
    }

    //우편번호 오픈
    public void mapopen(){
        mWebView = findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWebView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.addJavascriptInterface(new AndroidBridge(), "TestApp");
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl("http://203.0.113.18/metro/daummaps1.asp");
    }

    private class WebViewClientClass extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private class AndroidBridge {
        @JavascriptInterface
        public void setMessage(final String arg1, final String arg2, final String arg3, final String arg4, final String arg5) {
            // setMessage arrives on a WebView background thread, so everything that touches
            // Orderupdate is posted to the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    m_addr_name_1 = arg1;
                    m_addr_name_2 = arg2;
                    m_dongnm = arg3;
                    ((Orderupdate) Orderupdate.mContext).getPost();
                    Postno22.this.finish();
                }
            });
        }
    }
}
