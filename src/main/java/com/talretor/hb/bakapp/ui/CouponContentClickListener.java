/*
 * Tapping the coupon text opens HBFillListApp with CHARGE_SELF set to true, then hides both the
 * coupon view and the main screen's popupBody overlay.
 */
package com.talretor.hb.bakapp.ui;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

final class CouponContentClickListener implements View.OnClickListener {
	final CouponInflateListener outer;
	final View view;

	CouponContentClickListener(CouponInflateListener outer, View view) {
		this.outer = outer;
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		Bundle extra = new Bundle();
		extra.putBoolean("CHARGE_SELF", true);
		ActivityNavigator.start(HBMainScreen.context,
				HBFillListApp.class, extra);
		// this.view is the inflated coupon view from CouponInflateListener, not the tapped text
		// view.
		this.view.setVisibility(View.GONE);
		outer.outer.screen.popupBody.setVisibility(View.GONE);
	}
}
