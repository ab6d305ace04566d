/*
 * Applies two messages to SpringTransportApp. 0x1001 puts the text of msg.obj into phoneNumberText
 * unless that text is empty, and 0x1002 opens HBFillListApp with CHARGE_SELF true.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

final class SpringTransportHandler extends Handler {

	SpringTransportHandler(SpringTransportApp app) {
		this.app = app;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 0x1001:
			// Any object is accepted here; its toString text is what gets shown.
			String number = msg.obj.toString();
			if (number != null && !"".equals(number)) {
				app.phoneNumberText.setText(number);
			}
			break;
		case 0x1002:
			Bundle bundle = new Bundle();
			bundle.putBoolean("CHARGE_SELF", true);
			ActivityNavigator.startActivity(app, HBFillListApp.class, bundle);
			break;
		}
	}

	final SpringTransportApp app;
}
