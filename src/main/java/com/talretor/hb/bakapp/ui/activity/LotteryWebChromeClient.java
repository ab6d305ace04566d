/*
 * For each received title, appends the current URL to historyList, maps that URL to the title, and
 * shows the title. The same URL is appended again each time a title is received for it.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LotteryWebChromeClient extends WebChromeClient {
	private final HBLotteryWebView webView;
	
	LotteryWebChromeClient(final HBLotteryWebView webView){
		this.webView =  webView;
	}
	
	public final void onReceivedTitle(WebView view, final String title) {
		super.onReceivedTitle(view, title);
		this.webView.historyList.add(view.getUrl());
		this.webView.historyMap.put(view.getUrl(), title);
		this.webView.titleView.setText(title);
	}
}
