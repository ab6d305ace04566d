/*
 * Touch listener for HBMainScreen that hides the coupon popup and its popupBody overlay when the
 * popup is showing, and consumes every touch either way.
 */
package com.talretor.hb.bakapp.ui;

import android.view.MotionEvent;
import android.view.View;

final class HideOverlayTouchListener implements View.OnTouchListener {
	final HBMainScreen screen;

	HideOverlayTouchListener(HBMainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if (this.screen.popupView != null
				&& this.screen.popupView.isShown()) {
			this.screen.popupView.setVisibility(View.GONE);
			this.screen.popupBody.setVisibility(View.GONE);
		}
		// 返回true，表示点击有效
		return true;
	}
}
