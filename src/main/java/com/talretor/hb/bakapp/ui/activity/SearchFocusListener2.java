package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class SearchFocusListener2 implements View.OnFocusChangeListener {
	
	final AddressBookApp app;
	
	SearchFocusListener2(final AddressBookApp app){
		
		this.app = app;
		
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		// Losing focus disables the search box rather than just hiding the keyboard.
		if (!hasFocus) {
			
			app.searchEdit.setEnabled(false);
			
		}
	}
	
}
