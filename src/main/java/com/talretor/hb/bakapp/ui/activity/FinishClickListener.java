/*
 * Closes the given AccountApp screen whenever the clicked view is tapped.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	FinishClickListener(AccountApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

	final AccountApp activity;
}
