/*
 * Hides the soft keyboard attached to the search box whenever the list's scroll state changes, so
 * the keyboard does not cover results while scrolling. onScroll does nothing.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class FreeFriendScrollListener implements AbsListView.OnScrollListener {
	final FreeFriendActivity activity;

	FreeFriendScrollListener(FreeFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
