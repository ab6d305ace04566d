/*
 * Runnable that calls HBMainScreen.refreshScreen on the given screen when run.
 */
package com.talretor.hb.bakapp.ui;

final class UpdateScreenRunnable implements Runnable {
	final HBMainScreen screen;

	UpdateScreenRunnable(HBMainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		HBMainScreen.refreshScreen(screen);
	}
}
