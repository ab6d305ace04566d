package com.talretor.hb.bakapp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listener work when the text of the search box is changed.
 *
 */
final class SearchTextWatcher implements TextWatcher {
	
	/*
	 * The outer class
	 */
	final MaxInviteFriend outer;
	
	// Constructor
	SearchTextWatcher(MaxInviteFriend outer) {
		this.outer = outer;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filtering runs on every keystroke; an empty box passes an empty constraint, which
		// restores the full cached list.
		outer.friendAdapter.getFilter().filter(s);
	}
}
