/*
 * Closes the password update screen when the back control is tapped.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class PwdUpdateBackListener implements View.OnClickListener {
	final HBAccUpdatePwdApp app;

	PwdUpdateBackListener(HBAccUpdatePwdApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(View view) {
		app.finish();
	}
}
