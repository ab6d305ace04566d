/*
 * Extends ContactAdapter with search: getFilter creates one ContactFilter on its first call and
 * returns that same filter afterwards. Results arrive as messages with code what on the handler
 * given to the constructor.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.Filter;
import android.widget.Filterable;

import com.talretor.hb.bakapp.util.ContactInfo;

import java.util.List;

public final class FilterableListAdapter extends ContactAdapter implements Filterable {
	
	private ContactFilter filter;
	
	Handler handler2;
	
	int what = 0x2001;
	
	public FilterableListAdapter(Context context, List<ContactInfo> contacts, boolean multiMode, Handler handler, int textSize) {
		// The same handler is also kept in handler2 for filter results.
		super(context, contacts, multiMode, 48, handler);
		this.handler2 = handler;
		this.textSize = textSize;
	}
	@Override
	public final Filter getFilter() {
		if (this.filter == null) {
			this.filter = new ContactFilter(this);
		}
		return this.filter;
	}
}
