/*
 * Shows a picked index string as a hint for one second and scrolls the list to the first contact
 * whose nickname matches it.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.ui.view.StringCallback;

final class SearchResultCallback implements StringCallback {
	
	final AddressBookApp app;
	
	SearchResultCallback(final AddressBookApp app){
		
		this.app = app;
		
	}

	@Override
	public final void onResult(final String result) {
		app.popupHint.setVisibility(View.VISIBLE);
		app.popupHint.setText(result);
		// Removing the pending hide first means repeated results keep the hint visible until one
		// second after the last one.
		app.handler.removeCallbacks(app.helper);
		app.handler.postDelayed(app.helper, 1000);

		if (app.contacts != null) {
			final int position = app.contactAdapter.findPosition(result
					.toLowerCase());
			if (position != -1) {
				app.contactList.setSelection(position);
			}
		}
	}

}
