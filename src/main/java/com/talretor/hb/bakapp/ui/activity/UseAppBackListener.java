/*
 * Closes the usage guide screen, but only for a click on btn_left. Clicks on any other view do
 * nothing.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;

final class UseAppBackListener implements View.OnClickListener {
	final HBUseApp app;

	UseAppBackListener(HBUseApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left: {
				app.finish();
				break;
			}
		}
	}
}
