/*
 * Dialog button handler that closes its dialog and then ends the in-call screen; InCallHandler
 * uses it as the cancel button of the low-balance dialog.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.DialogInterface;

final class InCallDismissListener implements DialogInterface.OnClickListener {
	final InCallHandler handler;

	InCallDismissListener(InCallHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		HBInCallActivity.finishCall(handler.activity);
	}
}
