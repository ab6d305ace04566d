package com.talretor.hb.bakapp.util;

import java.util.ArrayList;

/**
 * The contacts a T9 search found, in the order they are shown.
 */
public final class SearchResult {
	private ArrayList<ContactItem> items;

	public SearchResult(ArrayList<ContactItem> items) {
		this.items = items;
	}

	public final ArrayList<ContactItem> getItems() {
		return items;
	}
}
