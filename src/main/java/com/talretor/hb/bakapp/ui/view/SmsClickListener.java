package com.talretor.hb.bakapp.ui.view;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.bakapp.ui.activity.ChatActivity;

/**
 * The push dialog's message button: opens the chat with the account that sent the push.
 */
final class SmsClickListener implements View.OnClickListener {
	final MaxPushDialog dialog;

	SmsClickListener(MaxPushDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(dialog, ChatActivity.class);
		intent.putExtra("ChatId", dialog.pushKey);
		dialog.startActivity(intent);
		dialog.finish();
	}
}
