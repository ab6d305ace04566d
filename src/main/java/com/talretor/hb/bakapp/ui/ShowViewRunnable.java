/*
 * Posted by CouponInflateListener to make the inflated coupon view visible when the view's queue
 * runs it.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;

final class ShowViewRunnable implements Runnable {
	final CouponInflateListener outer;
	final View view;

	ShowViewRunnable(CouponInflateListener outer, View view) {
		this.outer = outer;
		this.view = view;
	}

	@Override
	public final void run() {
		view.setVisibility(View.VISIBLE);
	}
}
