/*
 * Opens a contact when its row is tapped: in chat mode a chat keyed by the contact's key,
 * otherwise the contact detail screen with the contact attached.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.ui.activity.ChatActivity;
import com.talretor.hb.bakapp.ui.activity.MaxContactDetail;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.ContactInfo;

final class ContactClickListener implements android.view.View.OnClickListener {
    final ContactAdapter adapter;
    final ContactInfo contact;

    ContactClickListener(ContactAdapter adapter, ContactInfo contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
	public final void onClick(View v) {
        // Chat mode returns early, so the detail screen is never opened from it.
        if (adapter.chatMode) {
            Bundle args = new Bundle();
            args.putString("ChatId", contact.key);
            ActivityNavigator.startActivity(adapter.context, ChatActivity.class, args);
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("contact", contact);
        // The "from" value is the mode, except in mode 48 where it is textSize plus 48; e.g.
        // textSize 16 gives 64.
        args.putInt("from", adapter.mode == 48 ? adapter.textSize + 48 : adapter.mode);
        ActivityNavigator.startActivity(adapter.context, MaxContactDetail.class, args);
    }
}
