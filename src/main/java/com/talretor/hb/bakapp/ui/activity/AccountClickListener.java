/*
 * Sets AccountApp.callMode to 273, 274 or 275 according to the tapped layout, then refreshes the
 * call-mode table. Any other id keeps the current mode but still triggers the refresh.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;

final class AccountClickListener implements View.OnClickListener {
	final AccountApp app;

	AccountClickListener(AccountApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {

		case R.id.call_mode_back_layout:
			app.callMode = 273;
			break;

		case R.id.call_mode_wifi_layout:
			app.callMode = 274;
			break;

		case R.id.call_mode_wifi3g_layout:
			app.callMode = 275;
			break;
		}

		AccountApp.updateCallModeTable(app);
	}

}
