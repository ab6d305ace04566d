/*
 * Sends the user to registration. The save-money screen is then finished, so pressing back does
 * not return to it.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.ActivityNavigator;

final class SaveMoneyRegisterListener implements View.OnClickListener {
	final HBSaveMoneyActivity activity;

	SaveMoneyRegisterListener(HBSaveMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ActivityNavigator.switchActivity(activity, UserRegisterApp.class, null);
		activity.finish();
	}
}
