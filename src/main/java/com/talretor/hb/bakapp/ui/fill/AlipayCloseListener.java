/*
 * Closes the Alipay top-up screen by finishing the activity it was given when the attached view is
 * clicked.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.view.View;

final class AlipayCloseListener implements View.OnClickListener {

	private final HBAlipayApp activity;

	AlipayCloseListener(final HBAlipayApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
