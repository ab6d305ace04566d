/*
 * Row holder for incoming text messages. findViews caches the time, avatar, content and info views
 * of the incoming layout. bindData lets the parent fill the shared parts first, then shows the
 * content with smileys rendered.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.MessageKeys;
import com.talretor.hb.bakapp.util.SmileyManager;

import java.util.HashMap;

final class IncomingTextHolder extends FriendAvatarHolder {
	LinearLayout infoLayout;
	TextView contentText;

	IncomingTextHolder(ChatMessageAdapter adapter) {
		super(adapter, (byte) 0);

	}

	IncomingTextHolder(ChatMessageAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	final void findViews(View view) {
		this.timeText = (TextView) view.findViewById(R.id.msg_detail_time);
		this.avatarView = (ImageView) view.findViewById(R.id.friendHead);
		this.contentText = (TextView) view.findViewById(R.id.msg_detail_in);
		this.infoLayout = (LinearLayout) view.findViewById(R.id.in_msg_info);
	}

	@Override
	final void bindData(HashMap<String, Object> message) {
		super.bindData(message);
		this.contentText.setText(SmileyManager.getInstance(
				this.adapter.activity.activityContext).addSmileySpans(
				message.get(MessageKeys.CONTENT).toString()));

		// A new listener is attached on every bind, so a recycled row acts on its current message
		// and not the one it first showed.
		this.infoLayout.setOnLongClickListener(new IncomingTextLongClickListener(
				this, message));
	}
}
