/*
 * On a login_success_action broadcast, starts a MenuListRequest on a new thread that reports to
 * the screen's uiHandler; other actions and a null intent are ignored.
 */
package com.talretor.hb.bakapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alvoVan.max.request2.MenuListRequest;

final class AppScreenLoginReceiver extends BroadcastReceiver {
	final MaxAppScreen screen;

	AppScreenLoginReceiver(MaxAppScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction().equals("login_success_action")) {
			MenuListRequest menuRequest = new MenuListRequest(
					screen.uiHandler, "1");
			new Thread(menuRequest).start();
		}
	}
}
