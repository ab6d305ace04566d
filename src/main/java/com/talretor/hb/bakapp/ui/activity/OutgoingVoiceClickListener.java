/*
 * Plays a sent voice message when its bubble is tapped. It hands the activity the message id
 * without its voice prefix, the holder's animation view and the message type.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.MessageKeys;

import java.util.HashMap;

final class OutgoingVoiceClickListener implements View.OnClickListener {
	OutgoingVoiceClickListener(final OutgoingVoiceHolder holder, final HashMap data) {
		this.holder = holder;
		this.data = data;
	}

	@Override
	public final void onClick(View view) {

		String messageId = this.data.get(MessageKeys.MESSAGE_ID).toString();
		String txtContent = this.data.get(MessageKeys.MESSAGE_TYPE).toString();

		try {
			// The id is cut after the first ChatActivity.voiceSmsType.length() characters; a
			// shorter id makes substring throw, and the catch only logs it.
			this.holder.adapter.activity.playVoice(messageId.substring(
					ChatActivity.voiceSmsType.length(), messageId.length()),
					this.holder.playAnimView, txtContent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final OutgoingVoiceHolder holder;
	final HashMap data;
}
