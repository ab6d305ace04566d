/*
 * Starts a call to the phone the user picked in a list dialog. For this to work, the order of
 * phones must match the order of the dialog's items.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.DialogInterface;

import java.util.List;

final class PhoneChoiceListener implements DialogInterface.OnClickListener {
	final MaxContactDetail detail;
	final List phones;
	final String name;

	PhoneChoiceListener(MaxContactDetail detail, List list, String name) {
		this.detail = detail;
		this.phones = list;
		this.name = name;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The index "which" must fall inside phones, or get throws.
		MaxContactDetail.requestCall(this.detail, (String) phones.get(which));
	}
}
