/*
 * Filters a contact list by a text query and hands the matches to the owning adapter's handler as
 * a message, rather than changing the adapter itself. On first use it copies adapter.contacts into
 * items, and every later query searches that copy. As with any Filter, performFiltering runs on a
 * worker thread and publishResults runs on the UI thread.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.os.Message;
import android.widget.Filter;

import com.talretor.hb.bakapp.util.ContactInfo;

import java.util.ArrayList;
import java.util.List;

final class ContactFilter extends Filter {
	private ArrayList<ContactInfo> items = null;
	
	final FilterableListAdapter adapter;
	
	ContactFilter(FilterableListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// The copy is made only once, so contacts added to the adapter later are not searched by
		// this filter.
		if (this.items == null) {
			this.items = new ArrayList<ContactInfo>(this.adapter.contacts);
	    }
		// A null or empty query returns the whole copy.
		if (constraint == null || constraint.length() == 0) {
			results.values = this.items;
			results.count = (this.items.size());
			return results;
		}
		// The query is lowercased, and the name test below lowercases the name as well, so
		// it is case-insensitive.
		String filter = constraint.toString().toLowerCase();
		
		List<ContactInfo> list = this.items;
		int count = list.size();
		ArrayList<ContactInfo> newValues = new ArrayList<ContactInfo>(count);
		
		// A contact matches when the query occurs in its name, in its numbers joined with spaces,
		// in the string made of each number's first character, or in any of its phones; null
		// entries are skipped. For numbers {"ab","cd"} the joined string is "ab cd " and the
		// first-character string is "ac", so the query "ac" matches.
		for (ContactInfo contactInfo : list) {
			String numbersStr = "",prefixs = "";
			if (contactInfo != null) {
				StringBuffer numbers = new StringBuffer();
				StringBuffer prefix = new StringBuffer();
				if (contactInfo.numbers != null) {
					int j = 0;
					for (int i = 0, n = contactInfo.numbers.length; i < n; i++) {
						numbers.append(contactInfo.numbers[i] + " ");
						if (contactInfo.numbers[i].length() > 0) {
							prefix.append(contactInfo.numbers[i].charAt(j));
						}
					}
					numbersStr = numbers.toString();
					prefixs = prefix.toString();
				}
				if (contactInfo.name != null && contactInfo.name.toLowerCase().contains(filter)) {
					newValues.add(contactInfo);
				} else if (numbers != null && numbersStr.length() > 0
						&& numbersStr.toLowerCase().contains(filter)) {
					newValues.add(contactInfo);
				} else if (prefix != null && prefixs.length() > 0
						&& prefixs.toLowerCase().contains(filter)) {
					newValues.add(contactInfo);
				} else {
					// Phones are compared as stored against the lowercased query.
					for (String phone : contactInfo.phones) {
						if (phone.contains(filter)) {
							newValues.add(contactInfo);
							break;
						}
					}
				}
			}
		}
		results.values = newValues;
		results.count = (newValues.size());
		return results;
	}
	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results) {
		// The message carries the adapter's what code and the result list as obj; nothing is sent
		// when handler2 is null.
		if ((ArrayList<ContactInfo>) results.values != null) {
			if (this.adapter.handler2 != null) {
				Message msg = new Message();
				msg.what = this.adapter.what;
				msg.obj = results.values;
				this.adapter.handler2.sendMessage(msg);
			}
		}
	}
}
