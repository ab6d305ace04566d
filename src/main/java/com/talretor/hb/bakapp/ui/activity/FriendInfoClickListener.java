/*
 * Handles the friend-info screen's add and back buttons.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;
import alvoVan.max.request2.AccountRegisterRequest;

final class FriendInfoClickListener implements View.OnClickListener {
	final FriendInfoActivity activity;

	FriendInfoClickListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {

		case R.id.friend_add_button:
			activity.progressDialog = DialogUtil.showProgressDialog(activity,
					"\u8bf7\u7a0d\u5019...");

			// attached stays empty unless isContactName is set, in which case the contact's name
			// is sent along with its key.
			String attached = "";

			if (activity.isContactName) {
				attached = activity.contact.name;
			}
			
			// The request runs on a new thread while the progress dialog stored on the activity
			// stays up; FriendInfoHandler dismisses it when the reply arrives.
			Thread authTask = new Thread(new AccountRegisterRequest(
					activity.handler, activity.contact.key,attached));
			authTask.start();
			break;

		case R.id.title_bar_left_layout:
			activity.finish();
			break;

		}
	}
}
