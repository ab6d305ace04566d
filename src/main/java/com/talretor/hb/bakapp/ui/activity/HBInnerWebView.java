/*
 * Shows a web page inside the app with a title bar and back, forward and refresh buttons. onCreate
 * reads the url, title and flags from the extras and gives the title bar one role: a tip dialog
 * (isShowDialog), a call button (mode), a download button for the new-version page, or a share
 * button when a PersonInfo is passed. It then sets up the WebView, attaches the download listener,
 * web client and navigation listener, and starts WebViewUrlRunnable on a new thread.
 * getHttpStatus, startDownload, openInBrowser and updateNavButtons are package-visible helpers.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.bean.PersonInfo;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.download.DownloadManager;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HBInnerWebView extends Activity {
	WebView webView;
	String title;
	String url;
	/**
	 * Set only in the isShowDialog branch of onCreate.
	 */
	android.content.SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	private boolean showDialog;
	boolean modeFlag;
	PersonInfo shareInfo;
	TextView titleView;
	int loadState = 0;
	String sourceTag = null;
	
	/**
	 * Tip dialog with a "don't show again" box. The box state is kept in the layout's tag as a
	 * Boolean; OK stores isNextTip (false with the box ticked) and the app id as version.
	 */
	private void showVersionDialog() {
		final Dialog versionDialog = new Dialog(HBInnerWebView.this,
				R.style.CustomDialogStyle);
		View markView = LayoutInflater.from(HBInnerWebView.this).inflate(
				R.layout.taobao_dialog_layout, null);
		TextView messageTxt=(TextView)markView.findViewById(R.id.content);
		final LinearLayout checkLayout=(LinearLayout)markView.findViewById(R.id.checkLayout);
		Button okBtn = (Button) markView.findViewById(R.id.btn_ok);
		Button cancleBtn = (Button) markView.findViewById(R.id.btn_cancel);
		messageTxt.setText("亲，拍宝贝的时候，请务必在备注栏留下您的帐号和手机号码，店小二会帮您及时代充入账，谢谢。");
		// The tag starts false (box unticked); each click flips it and swaps the check image on
		// the layout's first child.
		checkLayout.setTag(false);
	     checkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if((Boolean) checkLayout.getTag()){
					checkLayout.getChildAt(0).setBackgroundResource(R.drawable.uncheck);
					checkLayout.setTag(false);
				}else{
					checkLayout.getChildAt(0).setBackgroundResource(R.drawable.check_on);
					checkLayout.setTag(true);
				}
			}
	    });
		okBtn.setOnClickListener(new NextTipConfirmListener(this, checkLayout, versionDialog));
		// Cancel only dismisses and stores nothing, so the same stored values decide the next
		// opening.
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				versionDialog.dismiss();
			}
		});
		versionDialog.setContentView(markView);
		versionDialog.show();
	}

	final void startDownload(String downloadUrl) {
		DownloadManager.getInstance().startDownload(this, downloadUrl,
				getResources().getString(R.string.app_name));
	}

	/**
	 * Opens a connection and returns the HTTP response code, or -1 when the URL is malformed or
	 * any other IOException occurs. It blocks on the network, so it has to run off the main
	 * thread.
	 */
	static int getHttpStatus(final String sURL) {
		int resCode = -1;
		try {
			URL url = new URL(sURL);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.connect();
			resCode = urlConn.getResponseCode();
		} catch (IOException e) {

		}
		return resCode;
	}

	/**
	 * ACTION_VIEW hands the link to whichever app handles it; startActivity throws
	 * ActivityNotFoundException if none does.
	 */
	final void openInBrowser(String link) {
		Uri uri = Uri.parse(link);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	// Enables the back/forward buttons according to the web view history.
	final void updateNavButtons() {
		if (webView.canGoBack()) {
			((ImageButton) findViewById(R.id.last)).setEnabled(true);
			((ImageButton) findViewById(R.id.last)).setImageResource(R.drawable.webview_last_normal);
		} else {
			((ImageButton) findViewById(R.id.last)).setEnabled(false);
			((ImageButton) findViewById(R.id.last)).setImageResource(R.drawable.webview_last_disable);
		}
		if (webView.canGoForward()) {
			((ImageButton) findViewById(R.id.next)).setEnabled(true);
			((ImageButton) findViewById(R.id.next)).setImageResource(R.drawable.webview_next_normal);
		} else {
			((ImageButton) findViewById(R.id.next)).setEnabled(false);
			((ImageButton) findViewById(R.id.next)).setImageResource(R.drawable.webview_next_disable);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_webview);
		findViewById(R.id.progress).setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Intent urlIntent = this.getIntent();
			url = urlIntent.getStringExtra("url");
			LogUtil.verbose("加载的url地址:"+url);
			title = extras.getString("title");
			sourceTag=extras.getString("bj58");
			titleView.setText(title);
			showDialog = extras.getBoolean("isShowDialog");
			modeFlag = extras.getBoolean("mode");
			shareInfo = (PersonInfo) extras.getSerializable("shareObj");
			// The tip shows when no version is stored (0), when the stored version equals the app
			// id and isNextTip is still true, or when the stored version is older. Example: stored
			// 5 with app id 6 shows it even if ticked off; stored 5, app id 5 and isNextTip false
			// skips it. Integer.parseInt throws if the app id is not numeric.
			if (showDialog) {
				prefs = this.getSharedPreferences("shared_default_settings", Context.MODE_PRIVATE);
				prefsEditor = prefs.edit();
				int appVersion = prefs.getInt("version", 0);
				int newVersion = Integer.parseInt(ServerConfig.getAppId());
				boolean nextTips=prefs.getBoolean("isNextTip", true);
				if (appVersion == 0) {
					showVersionDialog();
				} else {
					if (appVersion == newVersion&&nextTips) {
						showVersionDialog();
					} else if (appVersion < newVersion) {
						showVersionDialog();
					}
				}
			} else if (modeFlag) {
				// In mode the right title button goes to WebViewTypeClickListener, which is given
				// the extras.
				Button callBtn = (Button) findViewById(R.id.btn_right_txt);
				callBtn
						.setOnClickListener(new WebViewTypeClickListener(this, extras));
			} else {
				// The new-version page turns the right button into a download button.
				if ("新版本".equals(title)) {
					Button upBtn = (Button) findViewById(R.id.btn_right_txt);
					upBtn.setText("下载新版本");
					upBtn.setOnClickListener(new WebViewRetryListener(this));
				}else if(shareInfo!=null){
					// A shared PersonInfo puts its phone in the title and supplies its address as
					// the url when none was passed.
					title=shareInfo.getPhone();
					titleView.setText(title);
					if(url==null){
						url=shareInfo.getAddress();
					}
					ImageView weixinBtn=(ImageView)findViewById(R.id.btn_right_with_backage);
					weixinBtn.setBackgroundResource(R.drawable.share_msg);
					weixinBtn.setOnClickListener(new WebViewWxEntryListener(this));
				}
			}
		}
		View backBtn = findViewById(R.id.title_bar_left_layout);
		backBtn.setOnClickListener(navClickListener);
		webView=(WebView) this.findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// JavaScript and file access are on and caching is off; the page is fitted to the screen
		// width, with zoom controls.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setDefaultTextEncodingName("utf-8"); 
		webView.setDownloadListener(new InnerWebViewDownloadListener(this));
		webView.setWebViewClient(new InnerWebViewClient(this));
		findViewById(R.id.last).setOnClickListener(navClickListener);
		findViewById(R.id.next).setOnClickListener(navClickListener);
		findViewById(R.id.refresh).setOnClickListener(navClickListener);
		// onCreate never calls loadUrl itself; WebViewUrlRunnable gets the activity and runs on a
		// new thread.
		new Thread(new WebViewUrlRunnable(this)).start();
	}

	Handler handler = new WebViewHandler(this);
		
	private View.OnClickListener navClickListener = new WebViewNavListener(this);
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) { 
	     boolean result=false;
	     // Back steps through the page history while there is any; after goBack the method returns
	     // false. With no history the default key handling runs and its result is returned.
	     if(keyCode == KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
	    	 webView.goBack();
	     }else{
	         result= super.onKeyDown(keyCode,event);  
	     }
	     return result;   
	}
}
