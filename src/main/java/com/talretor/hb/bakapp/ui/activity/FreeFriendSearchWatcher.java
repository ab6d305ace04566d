/*
 * Switches search mode from the search box text: typed text filters a search adapter that is
 * created on demand, and an empty box returns to the full friend list.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talretor.hb.bakapp.ui.adapter.FilterableListAdapter;

final class FreeFriendSearchWatcher implements TextWatcher {
	final FreeFriendActivity activity;

	FreeFriendSearchWatcher(FreeFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s.length() > 0) {
			// The adapter is built from the friend adapter's contacts on the first character and
			// reused for later keystrokes until the text is emptied.
			if (activity.searchAdapter == null) {
				activity.searchAdapter = new FilterableListAdapter(activity,
						activity.friendAdapter.getContacts(), activity.isChat, activity.handler, 32);
				activity.searchListView.setAdapter(activity.searchAdapter);
			}
			activity.searchAdapter.getFilter().filter(s);
		} else {
			activity.friendListView.setVisibility(View.VISIBLE);
			activity.searchListView.setVisibility(View.GONE);
			// Setting the adapter to null lets the next typed character build a new one, and
			// FreeFriendHandler skips showing filter results while it is null.
			activity.searchListView.setAdapter(null);
			activity.searchAdapter = null;
		}
	}
}
