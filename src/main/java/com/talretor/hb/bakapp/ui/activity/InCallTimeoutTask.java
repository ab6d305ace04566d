/*
 * Timer task that posts message 103 to the activity's callHandler once the delay InCallHandler
 * scheduled has passed.
 */
package com.talretor.hb.bakapp.ui.activity;

import java.util.TimerTask;

final class InCallTimeoutTask extends TimerTask {
	final InCallHandler handler;

	InCallTimeoutTask(InCallHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.activity.callHandler.sendEmptyMessage(103);
	}
}
