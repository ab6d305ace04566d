package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.ContactInfo;

/**
 * Listener work when click the item
 *
 */
final class ItemCheckClickListener implements View.OnClickListener {
	
	/*
	 * The outer class
	 */
	final ContactListAdapter adapter;
	
	// Constructor
	ItemCheckClickListener(ContactListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// Get mobile phones information
		ContactInfo contact = (ContactInfo) v.getTag();
		// Assumes phones is non-null; the adapter checks this, but this click does not.
		int size = contact.phones.size();
		// Add or remove the numbers from the selection
		if (adapter.activity.checkedStates.containsKey(contact.id) && (Boolean) adapter.activity.checkedStates.get(contact.id)) {
			for (int i = 0; i < size; i++) {
				// Removing by number also drops a number another checked contact shares.
				adapter.activity.selectedNumbers.remove(contact.phones.get(i).toString());
			}
		} else {
			for (int i = 0; i < size; i++) {
				String mob = contact.phones.get(i).toString();
				adapter.activity.selectedNumbers.put(mob, mob);
			}
		}
		
		// Current check status
		boolean toCheck = !(
				adapter.activity.checkedStates.containsKey(contact.id) && (Boolean) adapter.activity.checkedStates.get(contact.id));
		// Put item hashtable, for confirm the item has been checked.
		adapter.activity.checkedStates.put(contact.id, toCheck);
		
		// Notify data set has changed
        adapter.activity.friendAdapter.notifyDataSetChanged();
	}
}
