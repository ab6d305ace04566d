/*
 * Closes HBMainScreen's updateDialog on click, without starting any download.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final HBMainScreen screen;

	DismissClickListener(HBMainScreen home) {
		this.screen = home;
	}

	@Override
	public final void onClick(View view) {
		screen.updateDialog.dismiss();
	}
}
