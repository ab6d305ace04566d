/*
 * Hides the popup hint label; SearchResultCallback posts this task one second after showing the
 * hint.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class HideLabelTask implements Runnable {
	
	final AddressBookApp app;

	@Override
	public final void run() {
		app.popupHint.setVisibility(View.GONE);
	}
	
	HideLabelTask(final AddressBookApp app){
		this.app = app;
	}

}
