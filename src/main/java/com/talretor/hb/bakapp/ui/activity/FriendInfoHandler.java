/*
 * Handles the add-friend reply for FriendInfoActivity. It dismisses the progress dialog and, on
 * success, fills the contact's search fields, stores the contact and closes the screen. The
 * reply's message is toasted either way.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.T9Util;
import alvoVan.max.database.ContactDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.AccountRegisterRequest;

final class FriendInfoHandler extends Handler {
	final FriendInfoActivity activity;

	FriendInfoHandler(FriendInfoActivity activity) {
		this.activity = activity;
	}

 
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 5008:
			activity.progressDialog.dismiss();

			AccountRegisterRequest request = (AccountRegisterRequest) msg.obj;
			if (request.isSuccess()) {
				// numbers holds the pinyin initials of the name and accounts holds their T9
				// digits. nickname is the first letter of the first initial, or "#" when the name
				// is all digits or has no initials.
				activity.contact.numbers = T9Util.toPinyinInitials(activity.contact.name);
				if (activity.contact.numbers != null) {
					activity.contact.accounts = T9Util.toT9Digits(activity.contact.numbers);

					if (!T9Util.isDigits(activity.contact.name)) {
						if (activity.contact.numbers.length > 0
								&& activity.contact.numbers[0].toCharArray().length > 0) {

							activity.contact.nickname = activity.contact.numbers[0].charAt(0) + "";
						} else {
							activity.contact.nickname = "#";
						}
					} else {
						activity.contact.nickname = "#";
					}
				}

				// The contact joins the application's in-memory friends list only when the
				// database insert returns a non-negative result.
				if (new ContactDao(activity.context).insert(activity.contact) >= 0) {
					MaxApplication.getInstance().friends.add(activity.contact);
				}

				activity.finish();
			}
			
			new MessageToast(activity, request.getMessage());
			break;
		}
	}
}
