/*
 * Dialog button handler for the offered call-back: it ends the in-call screen, saves the peer's
 * number through ContactRepository, then starts a call-back to that number from the activity the
 * application reports as current.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.DialogInterface;

import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.util.CallRouter;

import alvoVan.max.project.im.MaxApplication;

final class CallBackConfirmListener implements DialogInterface.OnClickListener {
	final InCallHandler handler;

	CallBackConfirmListener(InCallHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HBInCallActivity.finishCall(handler.activity);
		ContactRepository.save(handler.activity.phone);
		CallRouter.callBack(MaxApplication.getInstance().getCurrentActivity(), handler.activity.phone);
	}
}
