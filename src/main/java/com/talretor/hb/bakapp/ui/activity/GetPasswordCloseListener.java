/*
 * Click listener that closes the password-retrieval screen by finishing its activity.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class GetPasswordCloseListener implements View.OnClickListener {
	final HBGetPasswordApp app;

	GetPasswordCloseListener(HBGetPasswordApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		app.finish();
	}
}
