/*
 * Records a contact as selected, keeping only the single phone number that was picked for it.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.ContactInfo;

final class ContactHandler extends Handler {
	
	final AddressBookApp app;
	
	ContactHandler(final AddressBookApp app){
		
		this.app = app;
		
	}

	@Override
	public final void handleMessage(final Message msg) {

		switch (msg.what) {
		// msg.obj carries the contact and msg.arg1 the index of the chosen number. The entry is
		// keyed by the contact's id, so it replaces any earlier pick for that contact.
		case 100:
			// keep only the phone number that was picked for this contact
			ContactInfo ci = (ContactInfo) msg.obj;
			ContactInfo contact = new ContactInfo();
			contact.name = ci.name;
			contact.phones.add(ci.phones.get(msg.arg1));
			app.selectedContacts.put(ci.id, contact);
			app.updateMultiButton();
			app.contactAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
