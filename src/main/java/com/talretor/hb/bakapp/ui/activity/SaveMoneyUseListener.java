/*
 * Opens the usage guide screen with no extras. Unlike the register listener, it leaves the
 * save-money screen open.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.ActivityNavigator;

final class SaveMoneyUseListener implements View.OnClickListener {
	final HBSaveMoneyActivity activity;

	SaveMoneyUseListener(HBSaveMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ActivityNavigator.switchActivity(activity, HBUseApp.class, null);
	}
}
