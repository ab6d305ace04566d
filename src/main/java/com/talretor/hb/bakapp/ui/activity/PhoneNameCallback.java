/*
 * Fills in the secondary phone text on a contact detail row once a lookup finishes.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.ResultCallback;

final class PhoneNameCallback implements ResultCallback {
	final MaxContactDetail detail;
	
	PhoneNameCallback(MaxContactDetail detail) {
		this.detail = detail;
	}

    @Override
    public final void onResult(int name, String phone, String markLabel) {
        // The int argument is the key into phoneItems. A null or empty result leaves the row's
        // text as it was and does not make it visible.
        if (phone != null && !"".equals(phone)) {
            ((ContactDetailHolder) detail.phoneItems.get(name)).phoneText.setText(phone);
            ((ContactDetailHolder) detail.phoneItems.get(name)).phoneText.setVisibility(View.VISIBLE);
        }
    }
}
