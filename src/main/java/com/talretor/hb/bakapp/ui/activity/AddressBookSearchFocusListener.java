/*
 * Disables the search box as soon as it loses focus; a tap on the search bar, handled in
 * ConfirmClickListener, enables it again.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class AddressBookSearchFocusListener implements View.OnFocusChangeListener {
	
	final AddressBookApp app;
	
	AddressBookSearchFocusListener(final AddressBookApp app){
		
		this.app = app;
		
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (!hasFocus) {
			
			app.searchEdit.setEnabled(false);
			
		}
	}
	
}
