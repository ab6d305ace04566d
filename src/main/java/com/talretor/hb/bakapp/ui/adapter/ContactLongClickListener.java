/*
 * Opens a two-item list dialog, for adding to the blacklist or deleting, when a contact row is
 * long-pressed. The dialog is titled with the contact's name and receives the adapter's context
 * and handler, 12290, and the contact's key as its tag.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.view.View;

import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.DialogUtil;

final class ContactLongClickListener implements View.OnLongClickListener {
    final ContactAdapter adapter;
    final ContactInfo contact;

    ContactLongClickListener(ContactAdapter adapter, ContactInfo contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
	public final boolean onLongClick(View vt) {
        DialogUtil.showListDialogWithTag(
                adapter.context,
                adapter.handler,
                contact.name,
                new String[] { "添加到黑名单", "删除" },
                12290, contact.key);
        // Consumed, so the normal click does not open the contact as well.
        return true;
    }
}
