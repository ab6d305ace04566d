package com.talretor.hb.bakapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Receiver that forwards the received intent to the push activity's handler.
 */
final class PushReceiver extends BroadcastReceiver {
	
	final MaxPushActivity activity;
	
	// Constructor
	PushReceiver(MaxPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The intent goes through the handler so the list is refreshed on the handler's thread.
		Message msg = new Message();
		msg.obj = intent;
		// PushHandler ignores the intent and reloads the whole list from the push store.
		activity.handler.sendMessage(msg);
	}
}
