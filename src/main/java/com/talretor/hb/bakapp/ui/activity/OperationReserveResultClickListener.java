/*
 * Handles the result screen's buttons. Confirm closes the screen, first opening HBFillListApp with
 * CHARGE_SELF true when activity.success is false; the back layout only finishes.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

final class OperationReserveResultClickListener implements View.OnClickListener {

	OperationReserveResultClickListener(OperationReserveResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// A failed operation sends the user to the fill list before this screen closes.
			if (!activity.success) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("CHARGE_SELF", true);
				ActivityNavigator.startActivity(activity, HBFillListApp.class,
						bundle);
			}
			activity.finish();
			break;
		case R.id.title_bar_left_layout:
			activity.finish();
			break;
		default:
			break;
		}
	}
	
	final OperationReserveResultActivity activity;
}
