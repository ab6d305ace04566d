/*
 * Closes the owning HBCallBackView when the bound view is tapped. The parameter hides the field,
 * so the field is reached through this.view.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class CallBackCloseListener implements View.OnClickListener {
	final HBCallBackView view;

	CallBackCloseListener(HBCallBackView view) {
		this.view = view;
	}
	@Override
	public final void onClick(View view) {
		this.view.finish();
	}

}
