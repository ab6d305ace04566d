package com.talretor.hb.bakapp.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the phone's address book; each change asks the main screen (103) to
 * reload the contacts.
 */
final class ContactObserver extends ContentObserver {
	final HBMainScreen screen;

	ContactObserver(HBMainScreen screen, Handler handler) {
		super(handler);
		this.screen = screen;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		screen.mainHandler.sendEmptyMessage(103);
	}
}
