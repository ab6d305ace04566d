/*
 * Opens a follow-up screen based on the bundle's type: "1" opens HBFillListApp with CHARGE_SELF,
 * "2" opens MemberAccountApp, and any other value does nothing.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

final class WebViewTypeClickListener implements View.OnClickListener {
	final HBInnerWebView view;
	final Bundle bundle;

	WebViewTypeClickListener(HBInnerWebView view, Bundle bundle) {
		this.view = view;
		this.bundle = bundle;
	}

	@Override
	public final void onClick(View v) {
		// The bundle must hold a type string, because equals is called on it directly.
		if (this.bundle.getString("type").equals("1")) {
			Bundle extra = new Bundle();
			extra.putBoolean("CHARGE_SELF", true);
			ActivityNavigator.open(view, HBFillListApp.class, extra);
		} else if (this.bundle.getString("type").equals("2")) {
			ActivityNavigator.open(view, MemberAccountApp.class, null);
		}
	}
}
