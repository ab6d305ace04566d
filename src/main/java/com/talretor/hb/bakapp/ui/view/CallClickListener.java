package com.talretor.hb.bakapp.ui.view;

import android.view.View;

import com.talretor.hb.bakapp.util.CallRouter;

/**
 * The push dialog's call button: a free call to the account that sent the push.
 */
final class CallClickListener implements View.OnClickListener {
	final MaxPushDialog dialog;

	CallClickListener(MaxPushDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CallRouter.freeCall(dialog, dialog.pushKey);
		dialog.finish();
	}
}
