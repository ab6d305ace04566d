/*
 * Binds a sent text message row. It looks up the time, own-avatar, text and bubble views, then,
 * after the parent bindings, sets the bubble background, a long-press menu and the message text
 * with smiley spans.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.SmileyManager;

import java.util.HashMap;

final class OutgoingTextHolder extends OwnAvatarHolder {
	TextView contentText;
	LinearLayout infoLayout;

	OutgoingTextHolder(ChatMessageAdapter adapter) {
		super(adapter, (byte) 0);

	}

	OutgoingTextHolder(ChatMessageAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	final void findViews(View view) {
		// findViews must run before bindData, because bindData uses all four of these fields.
		this.timeText = (TextView) view.findViewById(R.id.msg_detail_time);
		this.avatarView = (ImageView) view.findViewById(R.id.myHeadImage);
		this.contentText = (TextView) view.findViewById(R.id.msg_detail_out);
		this.infoLayout = (LinearLayout) view.findViewById(R.id.out_msg_info);
	}

	@Override
	final void bindData(HashMap<String, Object> message) {
		super.bindData(message);
		this.infoLayout.setBackgroundResource(R.xml.free_sms_pop_selector);
		this.infoLayout
				.setOnLongClickListener(new OutgoingTextLongClickListener(this,
						message));
		// A null content value makes toString throw, so each message map must contain the content
		// key.
		this.contentText.setText(SmileyManager.getInstance(
				this.adapter.activity.activityContext).addSmileySpans(
				message.get(adapter.activity.chatMessageStore.CONTENT)
						.toString()));
	}
}
