/*
 * Feeds each edit of the search text into the contact adapter's filter, so the shown list narrows
 * as the user types.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AddressBookSearchWatcher implements TextWatcher {
	
	final AddressBookApp app;

	
	AddressBookSearchWatcher(final AddressBookApp app){
		
		this.app = app;
	}
	@Override
	public final void afterTextChanged(final Editable arg0) {

	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {

	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		// Filtering is asynchronous, and an empty text restores the full contact list.
		app.contactAdapter.getFilter().filter(s);
	}

}
