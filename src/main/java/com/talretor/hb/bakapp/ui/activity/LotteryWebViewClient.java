/*
 * WebViewClient for the lottery page: it filters link clicks, hides the progress view when a page
 * finishes and cancels loading on any SSL error.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talretor.hb.bakapp.R;

import org.apache.http.HttpStatus;

/**
 * webview客户端
 * 
 *
 */
final class LotteryWebViewClient extends WebViewClient {
	private final HBLotteryWebView webView;
	
	LotteryWebViewClient(final HBLotteryWebView webView){
		this.webView =  webView;
	}
	
	public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
		if (!url.startsWith("http://")) {
			if (HBLotteryWebView.getHttpStatus(url) != HttpStatus.SC_NOT_FOUND) {
				view.loadUrl(url);
				return true;
			}
		}
		view.stopLoading();
		return true;
	}

	public final void onPageFinished(WebView view, String url) {
		this.webView.findViewById(R.id.progress).setVisibility(View.GONE);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
