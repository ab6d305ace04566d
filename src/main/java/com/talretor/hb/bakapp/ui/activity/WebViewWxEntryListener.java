/*
 * Opens WXEntryActivity, copying every extra of the web screen's launching intent so the new
 * screen gets the same data.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.bakapp.wxapi.WXEntryActivity;

final class WebViewWxEntryListener implements View.OnClickListener {
	final HBInnerWebView view;

	WebViewWxEntryListener(HBInnerWebView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Intent wxEntryIntent = new Intent(view, WXEntryActivity.class);
		wxEntryIntent.putExtras(view.getIntent());
		view.startActivity(wxEntryIntent);
	}
}
