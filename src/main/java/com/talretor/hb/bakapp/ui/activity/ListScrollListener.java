package com.talretor.hb.bakapp.ui.activity;

import android.widget.AbsListView;

/**
 * Listener work when the list view scroll
 *
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	
	/*
	 * The outer class
	 */
	final MaxInviteFriend outer;
	
	// Constructor
	ListScrollListener(MaxInviteFriend outer) {
		this.outer = outer;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Dismiss the input method
		outer.dismissInputMethod();
	}
}
