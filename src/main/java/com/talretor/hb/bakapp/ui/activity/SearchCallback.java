package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.ui.view.StringCallback;

/**
 * Callback that shows the given text as a tip and scrolls the list
 * to the first matching contact.
 *
 */
final class SearchCallback implements StringCallback {
	
	/*
	 * The outer class
	 */
	final MaxInviteFriend outer;
	
	// Constructor
	SearchCallback(MaxInviteFriend outer) {
		this.outer = outer;
	}

	@Override
	public final void onResult(String result) {
		// Dismiss the input method
		outer.dismissInputMethod();
		// Show the result to tip view
		outer.letterHintView.setVisibility(View.VISIBLE);
		outer.letterHintView.setText(result);
		// Removing any pending hide first restarts the one-second timer, so quick repeated results
		// keep the tip shown.
		outer.mainHandler.removeCallbacks(outer.friendLoader);
		outer.mainHandler.postDelayed(outer.friendLoader, 1000);
		// The lookup is lower-cased and compared against nicknames ignoring case; -1 means no
		// match and the list is left where it is.
		int index = outer.friendAdapter.indexOf(result.toLowerCase());
		if (index != -1) {
			outer.friendListView.setSelection(index);
		}
	}
}
