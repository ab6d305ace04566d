/*
 * Places a call for a contact row in one of two ways, chosen by whether the row's shown text is a
 * valid friend code.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.util.CallRouter;

final class ContactCallListener implements View.OnClickListener {
	final MaxContactDetail detail;

	ContactCallListener(MaxContactDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		ContactDetailHolder holder = (ContactDetailHolder) v.getTag();
		String number = holder.nameText.getText().toString();
		if (ContactRepository.isValidFriendCode(number)) {
			// A friend code makes a free call to the contact's key rather than to the shown text.
			CallRouter.freeCall(detail.context, detail.contact.key);
		} else {
			CallRouter.smartCall(detail.context, number);
		}
	}
}
