/*
 * Handles choices from the message long-press dialogs and the smiley list, using the message map
 * stored in the activity's extras. Under 5424, choice 0 copies the content and choice 1 deletes;
 * under 5425, choice 0 deletes. A delete removes the record from the SMS store by id and type
 * "sms", drops the same map from the chat list and refreshes the adapter. Code 5440 puts the
 * chosen smiley name into the input box.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;

import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageKeys;
import alvoVan.max.db.sms.SmsStore;

final class MenuActionHandler extends Handler {
    final ChatActivity activity;
    MenuActionHandler(ChatActivity activity) { this.activity = activity; }
    @SuppressWarnings("deprecation")
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {

			case 5424: {
				switch (msg.arg1) {
				case 0: {
					ClipboardManager cm = (ClipboardManager) activity
					    .getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText((CharSequence) activity.extras.get("CONTENT"));
				}
					break;

				case 1: {
					StringBuffer toCompare = new StringBuffer();
					toCompare.append("");
					// Appending to an empty buffer makes the id text, and a missing id becomes
					// "null".
					toCompare.append(activity.extras.get(MessageKeys.ID));
					SmsStore.deleteSms(
					    new String[] { "id", "msg_type" },
					    new String[] { toCompare.toString(),
					        "sms" });
					// Removal matches maps by equals, so the list must hold the map stored in
					// extras.
					activity.chatMessages.remove(activity.extras);
					activity.messageAdapter.notifyDataSetChanged();
				}
					break;

				}
				DialogUtil.dismissDialog(activity.inputPanel);
			}
				break;
			case 5425: {
				switch (msg.arg1) {
				case 0: {
					StringBuffer toCompare = new StringBuffer();
					toCompare.append("");
					toCompare.append(activity.extras.get(MessageKeys.ID));
					SmsStore.deleteSms(new String[] { "id", "msg_type" },
					    new String[] { toCompare.toString(),
					        "sms" });
					activity.chatMessages.remove(activity.extras);
					activity.messageAdapter.notifyDataSetChanged();
				}
					break;

				}
				DialogUtil.dismissDialog(activity.inputPanel);
			}
				break;

			case 5440:
				activity.inputEditText.setText(activity.smileyNames[msg.arg1]);
				break;

			}

			// The chat dialog is dismissed after every message, and the catch dismisses it after a
			// failure too.
			DialogUtil.dismissDialog(activity.chatView);
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.dismissDialog(activity.chatView);
		}

	}
}
