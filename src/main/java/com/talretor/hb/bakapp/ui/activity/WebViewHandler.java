/*
 * Acts on the HTTP status that arrives as msg.what. Codes 200 and 500 load the page URL in the web
 * view; any other value hides the progress bar and shows a network-failure toast.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talretor.hb.bakapp.R;

final class WebViewHandler extends Handler {
	final HBInnerWebView view;

	WebViewHandler(HBInnerWebView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 200 || msg.what == 500) {
			view.webView.loadUrl(view.url);
		} else {
			view.findViewById(R.id.progress).setVisibility(View.GONE);
			Toast.makeText(view, "您的网络不给力啊!", Toast.LENGTH_SHORT).show();
		}
	}
}
