/*
 * Switches to text input, then opens the address book screen to pick one contact from the
 * repository's contact list. The pick returns to the chat activity under request code 10.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.image.ContactRepository;

final class ContactPickListener implements View.OnClickListener {
    final ChatActivity activity;
    ContactPickListener(ChatActivity activity) { this.activity = activity; }
    public final void onClick(View v) {
			ChatActivity.switchToTextInput(activity);
    	Intent i = new Intent(activity, AddressBookApp.class);
			Bundle bu = new Bundle();
			bu.putBoolean("ISMULT", false);
			bu.putString("TITLE", "选择联系人");
			bu.putSerializable("DATA", (java.io.Serializable) ContactRepository.getInstance(
					activity).getContacts());
			i.putExtras(bu);
			activity.startActivityForResult(i, 10);
    }
}
