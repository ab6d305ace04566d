/*
 * WebViewClient for HBInnerWebView. When a page finishes, it hides the progress view, refreshes
 * the navigation buttons and picks which title-bar button to show. For link clicks it keeps
 * navigation inside the same WebView, except when the source tag is bj58: then only tel: and sms:
 * links are handed to the system.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talretor.hb.bakapp.R;

import org.apache.http.HttpStatus;

final class InnerWebViewClient extends WebViewClient  {
	private final HBInnerWebView webView;
	
	InnerWebViewClient(final HBInnerWebView webView){
		this.webView =  webView;
	}
	
	public final void onPageFinished(WebView view, String url) {
		this.webView.findViewById(R.id.progress).setVisibility(View.GONE);
		this.webView.updateNavButtons();
		// The branches exclude each other in this order: the "新版本" title, then modeFlag with a
		// non-empty "type" extra, then a non-null shareInfo.
		if ("新版本".equals(this.webView.title)) {	
			this.webView.findViewById(R.id.btn_right_txt).setVisibility(View.VISIBLE);
		} else if (this.webView.modeFlag) {
			if (this.webView.getIntent().getStringExtra("type") != null
					&& !this.webView.getIntent().getStringExtra("type").equals("")) {
				this.webView.findViewById(R.id.btn_right_txt).setVisibility(View.VISIBLE);
			}
		} else if (this.webView.shareInfo != null) {
			this.webView.findViewById(R.id.btn_right_with_backage).setVisibility(View.VISIBLE);
		}
	}
	// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://")) {
			// Plain http links that answer 404 are stopped and consumed; https and other schemes
			// skip this check.
			if (HBInnerWebView.getHttpStatus(url) == HttpStatus.SC_NOT_FOUND) {
				view.stopLoading();
				return true;
			}
		}
		// 来源为 bj58 时只拦截电话和短信链接
		if (this.webView.sourceTag != null && this.webView.sourceTag.equals("bj58")) {
			if (url.startsWith("tel:") || url.startsWith("sms:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				this.webView.startActivity(intent);
				return true;
			} else {
				return false;
			}
		} else {
			// Loading the URL here and returning true keeps the link inside this WebView.
			view.loadUrl(url);
			return true;
		}
	}
	
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}
}
