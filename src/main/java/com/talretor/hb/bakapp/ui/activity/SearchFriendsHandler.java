/*
 * Handles the AccountInfoRequest result (message 4992) started by SearchFriendsClickListener. It
 * dismisses inviteDialog first. For an existing account it builds a ContactInfo and opens
 * FriendInfoActivity with it; a missing account gets a dialog and a failed request a toast. The
 * shown name prefers the phone's contact name for the number still in searchEdit over the account
 * nickname, and isContactName tells the next screen which one it got.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.AccountInfoRequest;

final class SearchFriendsHandler extends Handler {

	SearchFriendsHandler(SearchFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 4992:
			// inviteDialog is set by the click listener before the request thread starts.
			activity.inviteDialog.dismiss();
			AccountInfoRequest accountInfoRequest = (AccountInfoRequest) msg.obj;
			if (accountInfoRequest.isSuccess()) {
				if (accountInfoRequest.isExists()) {
					ContactInfo contact = new ContactInfo();
					String name = accountInfoRequest.getNickname();
					String number = activity.searchEdit.getText().toString();
					boolean isContactName = false;
					// Matches contacts whose phone data1 equals the typed text exactly, so the
					// number must be stored in that same form to be found.
					Cursor cursor = activity.getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] { "display_name" }, "data1=?",
							new String[] { number }, null);
					if (cursor != null) {
						try {
							if (cursor.moveToFirst()) {
								name = cursor.getString(cursor
										.getColumnIndex("display_name"));
								// An empty contact name falls back to the nickname and leaves
								// isContactName false.
								if (name == null || "".equals(name)) {
									isContactName = false;
									name = accountInfoRequest.getNickname();
								} else {
									isContactName = true;
								}
							}
						} catch (Exception e) {
							// A query error leaves name as it was, and finally still closes the
							// cursor.
							e.printStackTrace();
						} finally {
							cursor.close();
						}
					}
					// When neither source gives a name, the typed phone number is shown instead.
					if (name.equals("")) {
						name = number;
					}
					contact.key = accountInfoRequest.getAccountId();
					contact.level = accountInfoRequest.getUserLevel();
					// The head image value travels in ContactInfo.remark.
					contact.remark = accountInfoRequest.getHeadImg();
					contact.name = name;
					contact.phones.add(number);
					Bundle bundle = new Bundle();
					bundle.putSerializable("contact", contact);
					bundle.putBoolean("isContactName", isContactName);
					ActivityNavigator.startActivity(activity,
							FriendInfoActivity.class, bundle);
				} else {
					DialogUtil.showMessageWithButton(activity, "提示",
							"搜索不到指定号码！", "确定");
				}
			} else {
				new MessageToast(activity,
						accountInfoRequest.getMessage());
			}
			break;
		}
	}

	final SearchFriendsActivity activity;
}
