/*
 * Handles the coupon popup's submit button the same way as a text tap: it opens HBFillListApp with
 * CHARGE_SELF true and hides the coupon view and popupBody.
 */
package com.talretor.hb.bakapp.ui;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

final class CouponSubmitClickListener implements View.OnClickListener {
	final CouponInflateListener outer;
	final View view;

	CouponSubmitClickListener(CouponInflateListener outer, View view) {
		this.outer = outer;
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		Bundle extra = new Bundle();
		extra.putBoolean("CHARGE_SELF", true);
		ActivityNavigator.start(HBMainScreen.context,
				HBFillListApp.class, extra);
		// Hides the captured coupon view, not the button passed to onClick.
		this.view.setVisibility(View.GONE);
		outer.outer.screen.popupBody.setVisibility(View.GONE);
	}
}
