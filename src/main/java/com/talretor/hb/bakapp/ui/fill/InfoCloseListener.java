/*
 * Finishes the transfer account detail screen when its title bar back layout is tapped, the same
 * as the back key.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.view.View;

final class InfoCloseListener implements View.OnClickListener {

	private final HBTransAcckInfoApp activity;

	InfoCloseListener(final HBTransAcckInfoApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
