/*
 * Closes the tips screen when its close view is clicked.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class ShowTipsCloseListener implements View.OnClickListener {
	final HBShowTipsApp app;

	ShowTipsCloseListener(HBShowTipsApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		app.finish();
	}
}
