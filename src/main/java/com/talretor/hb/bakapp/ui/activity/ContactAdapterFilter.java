/*
 * Narrows the contact list to entries matching a search string and hands the result to the
 * adapter. Matching runs over a copy of the list taken on the first request. publishResults
 * replaces app.contacts with each result, and later searches must still see every contact.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.annotation.SuppressLint;
import android.widget.Filter;

import com.talretor.hb.bakapp.util.ContactInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
final class ContactAdapterFilter extends Filter {
	
	final ContactAdapter adapter;
	
	private ArrayList<ContactInfo> originalContacts=null;
	
	
	ContactAdapterFilter(final ContactAdapter adapter){
		this.adapter = adapter;
	}
	

	@Override
	protected final FilterResults performFiltering(final CharSequence constraint) {
		FilterResults filterResults = new FilterResults();
		// The copy is taken only once; every later search, including an empty one, works from it.
		if (originalContacts == null) {
			originalContacts = new ArrayList<ContactInfo>(
					adapter.app.contacts);
		}
		if (constraint == null || constraint.length() == 0) {
			filterResults.values = originalContacts;
			filterResults.count = originalContacts.size();
		} else {
			// The key is lower-cased, and so is the name it is compared with.
			final String key = constraint.toString().toLowerCase();
			final List<ContactInfo> list = originalContacts;
			final int size = list.size();
			final ArrayList<ContactInfo> resultList = new ArrayList<ContactInfo>(
					size);
			ContactInfo contact;
			for (int i = 0; i < size; i++) {
				contact = list.get(i);
				if (contact != null) {
					// full words and their initials, matched against the key
					final StringBuffer sb = new StringBuffer();
					final StringBuffer alSb = new StringBuffer();
					// For numbers {"zhang", "san"}, sb becomes "zhang san " and alSb becomes "zs",
					// so both "san" and "zs" match.
					if (contact.numbers != null) {
						for (int j = 0; j < contact.numbers.length; j++) {
							sb.append(contact.numbers[j] + " ");
							if (contact.numbers[j].length() > 0) {
								alSb.append(contact.numbers[j].charAt(0));
							}
						}
					}
					// Checks run in the order name, words, initials, phones. The first hit adds
					// the contact once and moves to the next contact.
					if (contact.name != null && contact.name.toLowerCase().contains(key)) {
						resultList.add(contact);
						continue;
					}
					if (sb.length() > 0
							&& sb.toString().toLowerCase().contains(key)) {
						resultList.add(contact);
						continue;
					}
					if (alSb.length() > 0
							&& alSb.toString().toLowerCase().contains(key)) {
						resultList.add(contact);
						continue;
					}
					// Phone numbers are compared as they are with the lower-cased key.
					for (final String str : contact.phones) {
						if (str.contains(key)) {
							resultList.add(contact);
							break;
						}
					}

				}
			}

			filterResults.values = resultList;
			filterResults.count = resultList.size();
		}
		return filterResults;
	}

	@Override
	protected final void publishResults(final CharSequence constraint, final FilterResults results) {
		
		if ((ArrayList<ContactInfo>) results.values != null) {
			// The highlight keyword is read from the search box, not from the constraint.
			// publishResults runs on the UI thread, while performFiltering runs on a worker
			// thread.
			adapter.app.searchKeyword = adapter.app.searchEdit.getText().toString();
			adapter.app.contacts = (ArrayList<ContactInfo>) results.values;
			adapter.app.contactAdapter.setContacts(adapter.app.contacts);
			adapter.app.contactAdapter.notifyDataSetChanged();
		}
		// An empty result invalidates the list rather than only refreshing it.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}

	}

}
