/*
 * Receives the feedback request's result, closes the loading dialog that FeedBackClickListener
 * opened, and shows the server's message. The screen closes only on success, so after a failure it
 * stays open with the user's input.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.FeedbackRequest;

final class FeedBackHandler extends Handler {

	final HBFeedBackActivity activity;

	FeedBackHandler(HBFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		// result of the feedback request
		case 4848:
			DialogUtil.dismissDialog(activity.loadingDialog);
			FeedbackRequest sq = (FeedbackRequest) message.obj;
			new MessageToast(activity.context, sq.getMessage());
			if (sq.isSuccess()) {
				activity.finish();
			}
			break;
		}
	}

}
