/*
 * Closes the save-money screen when the back view is clicked.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class SaveMoneyBackListener implements View.OnClickListener {
	final HBSaveMoneyActivity activity;

	SaveMoneyBackListener(HBSaveMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
