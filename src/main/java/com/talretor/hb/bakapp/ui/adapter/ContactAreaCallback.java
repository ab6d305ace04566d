package com.talretor.hb.bakapp.ui.adapter;

import android.view.View;

import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.ResultCallback;

import alvoVan.max.project.im.MaxApplication;

/**
 * Stores an area lookup result on the contact and in the app-wide area cache, then shows it.
 */
final class ContactAreaCallback implements ResultCallback {
    final ContactAdapter adapter;

    ContactAreaCallback(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
	public final void onResult(int position, String result, String number) {
        // Indexes contacts directly, ignoring the selected-section offset used by getItem.
        if (result != null && !"".equals(result) && adapter.contacts != null && position < adapter.contacts.size()) {
            ((ContactInfo) adapter.contacts.get(position)).extras.put(number, result);
            MaxApplication.getInstance().putArea(number, result);
            // Writes to the adapter's shared holder, which is the last-bound row and not
            // necessarily the row that asked.
            adapter.holder.phoneView.setText(number + "  " + result);
            adapter.holder.phoneView.setVisibility(View.VISIBLE);
        }
    }
}
