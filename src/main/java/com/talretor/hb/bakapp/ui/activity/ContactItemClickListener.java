/*
 * Handles a tap on a contact row. In multi mode it toggles the contact's selection, up to three
 * contacts. Otherwise it returns the tapped contact to the caller and closes the screen.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.MessageToast;

final class ContactItemClickListener implements View.OnClickListener {
	
	final ContactAdapter adapter;
	final ContactInfo contact;
	
	
	ContactItemClickListener(final ContactAdapter adapter,final ContactInfo contact){
		
		this.adapter = adapter;
		this.contact = contact;
	}
	
	@Override
	public final void onClick(final View v) {
		if (adapter.app.multiMode) {
			// The id comes from the row's tag, which getView sets to the same contact this
			// listener holds.
			final int id = ((ContactInfo) v.getTag()).id;
			if (adapter.isSelected(id)) {
				adapter.app.selectedContacts.remove(Integer.valueOf(id));
				adapter.app.updateMultiButton();
				adapter.notifyDataSetChanged();
			} else {
				// Adding is refused once three contacts are selected; removing is always allowed.
				if (adapter.app.selectedContacts.size() < 3) {
					AddressBookApp.addSelectedContact(adapter.app,(ContactInfo) v.getTag());
				} else {
					new MessageToast(adapter.app, "最多支持3个联系人通话");
				}
			}
		} else {
			// The contact is returned as the serializable "CONTACT" extra on the activity's own
			// intent, with RESULT_OK.
			final Intent intent = adapter.app.getIntent();
			final Bundle bundle = new Bundle();
			bundle.putSerializable("CONTACT", contact);
			intent.putExtras(bundle);
			adapter.app.setResult(Activity.RESULT_OK, intent);
			adapter.app.finish();
		}
	}

}
