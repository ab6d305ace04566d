package com.talretor.hb.bakapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.ResultCallback;

import alvoVan.max.project.im.MaxApplication;

/**
 * Stores an area lookup result on the contact and in the app-wide area cache, then shows it.
 */
final class ContactAreaCallback implements ResultCallback {
    final ContactAdapter adapter;

    /** The phone view of the row that asked; it is tagged with the number it shows. */
    final TextView phoneView;

    ContactAreaCallback(ContactAdapter adapter, TextView phoneView) {
        this.adapter = adapter;
        this.phoneView = phoneView;
    }

    @Override
	public final void onResult(int position, String result, String number) {
        // The row's contact as getItem finds it, past the common contacts shown first.
        if (result != null && !"".equals(result) && adapter.contacts != null && position < adapter.getCount()) {
            ((ContactInfo) adapter.getItem(position)).extras.put(number, result);
            MaxApplication.getInstance().putArea(number, result);
            // Shown only while the row still shows this number: a recycled row shows another.
            if (number.equals(phoneView.getTag())) {
                phoneView.setText(number + "  " + result);
                phoneView.setVisibility(View.VISIBLE);
            }
        }
    }
}
