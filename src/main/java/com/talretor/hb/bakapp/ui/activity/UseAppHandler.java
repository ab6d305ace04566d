/*
 * Turns messages from the usage guide's buttons into page moves: 1 shows the previous level and 2
 * the next. Other codes are ignored.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

final class UseAppHandler extends Handler {
	final HBUseApp app;

	UseAppHandler(HBUseApp app) {
		this.app = app;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			HBUseApp.showPreLevel(app);
		} else if (msg.what == 2) {
			HBUseApp.showNextLevel(app);
		}
	}
}
