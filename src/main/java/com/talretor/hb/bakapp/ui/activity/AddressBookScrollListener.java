/*
 * Drops keyboard focus from the address book search box whenever the list's scroll state changes;
 * losing focus then disables the box through the search focus listener.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.widget.AbsListView;

final class AddressBookScrollListener implements AbsListView.OnScrollListener {
	
	final AddressBookApp app;
	

	
	AddressBookScrollListener(final AddressBookApp app){
		
		this.app = app;
		
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		if (app.searchEdit.hasFocus()) {
			app.searchEdit.clearFocus();
		}
	}

}
