package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.ServerQueryRequest;

/**
 * <p>{@link Handler} to process the invite message result in the {@link MaxInviteFriend}
 * (message 4704), opening the SMS editor with the returned text.
 */
final class InviteHandler extends Handler {
	
	/*
	 * Outer class
	 */
	final MaxInviteFriend activity;

	InviteHandler(MaxInviteFriend activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// Only message 4704 is handled; any other what value is ignored and the progress
			// dialog stays open.
			case 4704:
				DialogUtil.dismissDialog(activity.progressDialog);
				ServerQueryRequest sqr = (ServerQueryRequest) msg.obj;
				if (sqr.isSuccess()) {
					// All selected numbers go into one smsto URI, so the SMS editor opens with
					// every recipient at once.
					Uri smsToUri = Uri.parse("smsto:" + MaxInviteFriend.joinValues(activity.selectedNumbers));
					Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					// The message body is the server's text followed directly by its link, with no
					// separator added.
					mIntent.putExtra("sms_body", sqr.content + sqr.url);
					activity.startActivity(mIntent);
				} else {
					new MessageToast(activity.context, sqr.getErrorMessage());
				}
				break;
		}
	}
}
