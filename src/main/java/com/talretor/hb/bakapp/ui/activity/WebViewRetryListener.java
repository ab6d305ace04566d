/*
 * Retry button that restarts the download from the durl extra of the screen's launching intent.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class WebViewRetryListener implements View.OnClickListener {
	final HBInnerWebView view;

	WebViewRetryListener(HBInnerWebView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.startDownload(view.getIntent().getStringExtra("durl"));
	}
}
