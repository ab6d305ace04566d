package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

/**
 * Listener work when the search layout get or lose focus
 *
 */
final class SearchFocusListener implements View.OnFocusChangeListener {
	
	/*
	 * Outer class
	 */
	final MaxInviteFriend outer;
	
	// Constructor
	SearchFocusListener(MaxInviteFriend outer) {
		this.outer = outer;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// Lose focus, disable the edit text box and show search hint icon
			outer.searchEdit.setEnabled(false);
			// Showing the hint icon again pairs with the search-layout click, which hides it and
			// re-enables the box while it is shown.
			outer.searchHint.setVisibility(View.VISIBLE);
			// Restores the placeholder that the search-layout click cleared to an empty hint.
			outer.searchEdit.setHint("搜索联系人");
		}
	}
}
