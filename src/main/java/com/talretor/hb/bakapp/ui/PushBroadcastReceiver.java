/*
 * Forwards every received broadcast to HBMainScreen's reconnectHandler as a Message. Its what is
 * the intent's flag extra, or 20001 when that extra is absent, and its obj is the intent itself.
 */
package com.talretor.hb.bakapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class PushBroadcastReceiver extends BroadcastReceiver {
	final HBMainScreen screen;

	PushBroadcastReceiver(HBMainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Message message = new Message();
		message.what = intent.getIntExtra("flag", 20001);
		message.obj = intent;
		screen.reconnectHandler.sendMessage(message);
	}
}
