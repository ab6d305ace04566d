/*
 * Finishes the transfer account screen when the view it is attached to is clicked.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.view.View;

final class TransAccCloseListener implements View.OnClickListener {

	private final HBTransAccApp activity;

	TransAccCloseListener(final HBTransAccApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
