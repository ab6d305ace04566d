/*
 * Closes the background update screen when its close view is clicked.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class UpdateBgCloseListener implements View.OnClickListener {
	final HBUpdateBg activity;

	UpdateBgCloseListener(HBUpdateBg activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
