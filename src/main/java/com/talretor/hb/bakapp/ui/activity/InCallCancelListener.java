/*
 * Dialog button handler that ends the in-call screen; InCallHandler uses it as the cancel button
 * of the call-back dialog.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.DialogInterface;

final class InCallCancelListener implements DialogInterface.OnClickListener {
	final InCallHandler handler;

	InCallCancelListener(InCallHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HBInCallActivity.finishCall(handler.activity);
	}
}
