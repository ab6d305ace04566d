/*
 * Shows a web page with the window title and bottom toolbar hidden, DOM storage on and an 8 MB
 * application cache in the app's cache directory. The title comes from the extras.
 * LotteryWebViewClient, LotteryWebChromeClient, LotteryTitleBarClickListener and LotteryWebHandler
 * all get the activity, and LotteryNetworkCheckTask runs on a new thread. historyList and
 * historyMap hold the visited entries and their titles, and the back key pops them to show the
 * previous page's title.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class HBLotteryWebView extends Activity {
	WebView webView;
	private String title;
	String url;
	TextView titleView;
	/**
	 * Maps each history entry to its title; historyList keeps the entries in order, and the back
	 * key takes the last one as the current page.
	 */
	HashMap<String, String> historyMap=new HashMap<String, String>();
	ArrayList<String> historyList=new ArrayList<String>();
	
	/**
	 * Returns the response code over an HTTPS connection, or -1 on any IOException; it blocks, so
	 * it belongs off the main thread.
	 */
	static int getHttpStatus(final String sURL) {
		int resCode = -1;
		try {
			URL url = new URL(sURL);
			HttpsURLConnection urlConn = (HttpsURLConnection) url
					.openConnection();
			urlConn.connect();
			resCode = urlConn.getResponseCode();
		} catch (IOException e) {

		}
		return resCode;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.inner_webview);
		findViewById(R.id.progress).setVisibility(View.VISIBLE);
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tv_title);
		Intent urlIntent = this.getIntent();
		url = urlIntent.getStringExtra("url");
		title = urlIntent.getStringExtra("title");
		titleView.setText(title);
		View backBtn = findViewById(R.id.title_bar_left_layout);
		backBtn.setOnClickListener(backClickListener);
		webView = (WebView) this.findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
      	webSettings.setDomStorageEnabled(true);
        // 8*1024*1024 bytes is an 8 MB cap for the application cache.
        webSettings.setAppCacheMaxSize(8*1024*1024);  
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();  
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);  
        webSettings.setAppCacheEnabled(true); 
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setDefaultTextEncodingName("utf-8"); 
		webView.setWebViewClient(new LotteryWebViewClient(this));
		new Thread(new LotteryNetworkCheckTask(this)).start();
		LotteryWebChromeClient webChromeClient = new LotteryWebChromeClient(this);    
		webView.setWebChromeClient(webChromeClient);  
	}

	Handler handler = new LotteryWebHandler(this);
	
	private android.view.View.OnClickListener backClickListener = new LotteryTitleBarClickListener(this);

	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) { 
	     boolean result=false;
	     if(keyCode == KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
	    	 webView.goBack();
	    	 // With n entries, entry n-1 (the current page) is removed from both collections and
	    	 // the title becomes that of entry n-2, the page that goBack returns to. Example:
	    	 // entries A, B, C leave A, B and show B's title.
	    	 int hisUrlCount = historyList.size()-1;
	    	 historyMap.remove(historyList.get(hisUrlCount));
	    	 historyList.remove(hisUrlCount);
	    	 titleView.setText(historyMap.get(historyList.get(hisUrlCount-1)).toString());
	     }else{
	         result= super.onKeyDown(keyCode,event);  
	     }
	     return result;   
	}
}
