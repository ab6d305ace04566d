/*
 * Routes WebView downloads: URLs ending in ".apk" go to startDownload, and everything else opens
 * through openInBrowser. The suffix test is case-sensitive, so ".APK" goes to the browser.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.webkit.DownloadListener;

/**
 * 下载监听器,.apk文件交给downloadApk处理,其他地址交给openUrl处理
 * 
 *
 */
final class InnerWebViewDownloadListener implements DownloadListener {
	private final HBInnerWebView webView;
	
	InnerWebViewDownloadListener(final HBInnerWebView webView){
		this.webView =  webView;
	}
	
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		if (!url.endsWith(".apk")) {
			this.webView.openInBrowser(url);
		} else {
			this.webView.startDownload(url);
		}
	}
}
