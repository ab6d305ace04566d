/*
 * Handles the status code posted by LotteryNetworkCheckTask on the handler's thread. A code of 200
 * or 500 loads the page URL into the activity's WebView; any other code hides the progress view
 * and shows a short toast.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talretor.hb.bakapp.R;

import org.apache.http.HttpStatus;

/**
 * 处理网络检测结果的Handler
 * 
 *
 */
final class LotteryWebHandler extends Handler {
	private final HBLotteryWebView webView;
	
	LotteryWebHandler(final HBLotteryWebView webView){
		this.webView =  webView;
	}
	
	public final void handleMessage(Message msg) {
		// 500 counts as reachable here, so a server-error page is still loaded.
		if (msg.what ==  HttpStatus.SC_OK || msg.what == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
			// 成功访问加载页面url
			this.webView.webView.loadUrl(this.webView.url);
		} else {
			this.webView.findViewById(R.id.progress).setVisibility(View.GONE);
			Toast.makeText(this.webView, "\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u554a!", Toast.LENGTH_SHORT).show();
		}
	}
}
