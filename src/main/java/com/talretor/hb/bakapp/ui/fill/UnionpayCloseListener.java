/*
 * Finishes the bank card top-up screen when its title bar back layout is tapped.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.view.View;

final class UnionpayCloseListener implements View.OnClickListener {

	private final HBUnionpayApp activity;

	UnionpayCloseListener(final HBUnionpayApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
