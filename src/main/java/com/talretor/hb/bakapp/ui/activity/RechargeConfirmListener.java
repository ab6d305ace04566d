/*
 * Positive button of the low-balance dialog: it ends the in-call screen, opens HBFillListApp with
 * CHARGE_SELF set to true, then closes the dialog.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

final class RechargeConfirmListener implements DialogInterface.OnClickListener {
	final InCallHandler handler;

	RechargeConfirmListener(InCallHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HBInCallActivity.finishCall(handler.activity);
		Bundle extra = new Bundle();
		// This is the same extra WebViewTypeClickListener sends for type "1", so both paths open
		// the recharge list the same way.
		extra.putBoolean("CHARGE_SELF", true);
		ActivityNavigator.open(handler.activity.appInstance, HBFillListApp.class, extra);
		dialog.dismiss();
	}
}
