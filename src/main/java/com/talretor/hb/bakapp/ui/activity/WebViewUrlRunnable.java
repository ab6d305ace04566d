/*
 * Runnable that gets the HTTP status of the page URL and posts it to view.handler as the message's
 * what code.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Message;

final class WebViewUrlRunnable implements Runnable {
	final HBInnerWebView view;

	WebViewUrlRunnable(HBInnerWebView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = HBInnerWebView.getHttpStatus(this.view.url);
		this.view.handler.sendMessage(msg);
	}
}
